/*
 * Packs toolbar and export actions into one zero-argument function object, chosen by kind and run
 * through invoke. Each public constructor fixes which kind it builds and what the loosely typed
 * fields hold, and invoke casts them back on that basis, so a field's meaning depends on the kind.
 * The tool kinds flip MutableState flags for the tool menus and hand the tool choice to
 * selectTool. The export kind reads a file name, starts a PNG export in the view model's scope and
 * closes the dialog.
 */
package app.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.canvas.EditorViewModel
import app.canvas.ExportLauncher
import app.whiteboard.drawing.ImageFormat
import app.whiteboard.drawing.ToolType
import kotlinx.coroutines.launch

// kind 0 resets the tool menus, 1-3 pick a tool or toggle its menu, 4 saves the pages as PNG
@Suppress("UNCHECKED_CAST")
class ToolAction private constructor(
    private val kind: Int,
    private val state: MutableState<*>,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val viewModel: EditorViewModel,
) : () -> Unit {

    /**
     * Used for kinds 1 to 3: state holds the current ToolType, and first, second and third are the
     * menu-open flags.
     */
    constructor(
        state: MutableState<*>,
        first: MutableState<Boolean>,
        second: MutableState<Boolean>,
        third: MutableState<Boolean>,
        viewModel: EditorViewModel,
        kind: Int,
    ) : this(kind, state, first, second, third, viewModel)

    /**
     * Builds kind 0: state, first and second are the flags to clear, and third is the tool state
     * that is set to None.
     */
    constructor(
        state: MutableState<Boolean>,
        first: MutableState<Boolean>,
        second: MutableState<Boolean>,
        viewModel: EditorViewModel,
        third: MutableState<ToolType>,
    ) : this(0, state, first, second, third, viewModel)

    /**
     * Builds kind 4 by reusing the fields: state holds the typed file name, first the Context,
     * second the dismiss callback and third the default name.
     */
    constructor(
        viewModel: EditorViewModel,
        context: Context,
        onDismiss: () -> Unit,
        fileName: MutableState<String>,
        defaultName: String,
    ) : this(4, fileName, context, onDismiss, defaultName, viewModel)

    /**
     * The casts to MutableState check only the outer type, so a state with the wrong value type is
     * not caught by the cast itself.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                clearToolStates(
                    state as MutableState<Boolean>,
                    first as MutableState<Boolean>,
                    second as MutableState<Boolean>,
                )
                selectTool(viewModel, third as MutableState<ToolType>, ToolType.None)
            }
            1 -> {
                val firstState = first as MutableState<Boolean>
                val secondState = second as MutableState<Boolean>
                val thirdState = third as MutableState<Boolean>
                // When the pen is already the active tool, a tap only toggles the first flag and
                // closes the other two. For example, first goes from true to false, and a second
                // tap sets it back to true.
                if (state.value == ToolType.Pen) {
                    firstState.value = !firstState.value
                    secondState.value = false
                    thirdState.value = false
                } else {
                    clearToolStates(firstState, secondState, thirdState)
                    selectTool(viewModel, state as MutableState<ToolType>, ToolType.Pen)
                }
            }
            2 -> {
                val firstState = first as MutableState<Boolean>
                val secondState = second as MutableState<Boolean>
                val thirdState = third as MutableState<Boolean>
                if (state.value == ToolType.Eraser) {
                    firstState.value = !firstState.value
                    secondState.value = false
                    thirdState.value = false
                } else {
                    clearToolStates(secondState, firstState, thirdState)
                    selectTool(viewModel, state as MutableState<ToolType>, ToolType.Eraser)
                }
            }
            3 -> {
                val firstState = first as MutableState<Boolean>
                val secondState = second as MutableState<Boolean>
                val thirdState = third as MutableState<Boolean>
                if (state.value == ToolType.Select) {
                    firstState.value = !firstState.value
                    secondState.value = false
                    thirdState.value = false
                } else {
                    clearToolStates(secondState, thirdState, firstState)
                    selectTool(viewModel, state as MutableState<ToolType>, ToolType.Select)
                }
            }
            else -> {
                // A blank entry, such as three spaces, falls back to the default name held in
                // third.
                val typedName = state.value as String
                val fileName = when {
                    typedName.isNotBlank() -> typedName
                    else -> third as String
                }
                val format = ImageFormat.PNG
                // With no pages, nothing is exported and no Toast is shown, but the dismiss below
                // still runs.
                if (viewModel.pages.isNotEmpty()) {
                    // launch returns at once, so the dismiss happens before the export finishes and
                    // the Toast after it. viewModelScope keeps the export running after the dialog
                    // closes.
                    viewModel.viewModelScope.launch {
                        ExportLauncher(viewModel, fileName, format).launch()
                        // viewModelScope runs on the main dispatcher, so the Toast is shown from
                        // the main thread. Its text is a fixed literal, not a string resource.
                        Toast.makeText(first as Context, "文件已保存到下载目录", Toast.LENGTH_SHORT).show()
                    }
                }
                (second as () -> Unit)()
            }
        }
    }
}
