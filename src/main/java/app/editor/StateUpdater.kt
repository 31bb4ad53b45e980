/*
 * Writes a value passed in from the UI into a shared mutable state, casting it to the type fixed
 * by kind. Kind 1 instead reads that state as an IntSize to set the layer's alpha.
 */
package app.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import app.files.ui.FileLocation
import app.files.ui.FileSortOrder

class StateUpdater(
    val state: MutableState<Any?>,
    val kind: Int) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        val s = state
        when (kind) {
            0 -> {
                s.value = p1 as IntSize
            }
            1 -> {
                // Hidden until a non-zero size has been recorded
                val g = p1 as GraphicsLayerScope
                g.alpha = if (s.value as IntSize == IntSize.Zero) 0f else 1f
            }
            2 -> {
                val m = p1 as Map<*, *>
                // The result is true only when every value is true. An empty map gives true, and a
                // non-Boolean value makes the cast throw.
                val resultPacked = m.values.all { it as Boolean }
                s.value = resultPacked
            }
            3 -> {
                s.value = p1 as FileSortOrder
            }
            4 -> {
                s.value = p1 as FileLocation
            }
            else -> {
                s.value = p1 as String
            }
        }
    }
}
