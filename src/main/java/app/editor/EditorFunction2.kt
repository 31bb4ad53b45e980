/*
 * Bundles several callbacks behind one two-argument function type, chosen by kind. Kinds 0 to 3
 * render one composable for the stored view model, using the composer passed as the first
 * argument. Kind 4, built from a delimiter array, searches text for the next delimiter. The target
 * field holds the view model or the delimiter array, and the constructor used decides which.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.editor

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.canvas.EditorViewModel
import app.screens.StressTestSettings
import app.screens.ToolPanel
import app.ui.SettingsDialog
import app.ui.StressTestContent

class EditorFunction2 private constructor(
    val kind: Int,
    val target: Any) : (Any?, Any?) -> Any? {

    constructor(viewModel: EditorViewModel, unused: Int, kind: Int) : this(kind, viewModel)

    constructor(delimiters: CharArray) : this(4, delimiters)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                StressTestContent(target as EditorViewModel, (p1 as Composer), updateChangedFlags(1))
                Unit
            }
            1 -> {
                SettingsDialog(target as EditorViewModel, (p1 as Composer), updateChangedFlags(1))
                Unit
            }
            2 -> {
                StressTestSettings(target as EditorViewModel, (p1 as Composer), updateChangedFlags(1))
                Unit
            }
            3 -> {
                ToolPanel(target as EditorViewModel, (p1 as Composer), updateChangedFlags(1))
                Unit
            }
            else -> {
                // Finds the next delimiter from the start index; yields its index and length 1
                val sequence = p1 as CharSequence
                val startIndex = p2 as Int
                // The search is case-sensitive and starts at startIndex. For "a,b" with ',' it
                // yields (1, 1) from start 0 and null from start 2.
                val index = sequence.indexOfAny(target as CharArray, startIndex, false)
                if (index < 0) null else Pair(index, 1)
            }
        }
    }
}
