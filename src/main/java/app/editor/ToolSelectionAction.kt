/*
 * Runs one toolbar action, chosen by kind, against a view model and a shared state. Kinds 0 to 2
 * perform an action and then set the state to false. Kinds 3 to 5 store the chosen brush type both
 * in the state and in the view model's brush.
 */
package app.editor

import androidx.compose.runtime.MutableState
import app.canvas.EditorViewModel
import app.canvas.QrIdle
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.SelectionState

class ToolSelectionAction(
    val kind: Int,
    val state: MutableState<Any?>,
    val viewModel: EditorViewModel) : () -> Unit {

    override fun invoke() {
        val vm = viewModel
        when (kind) {
            0 -> {
                            state.value = false
                            // The QR state is reset to QrIdle after the flag is cleared.
                            vm.qrState.value = QrIdle
                        }
            1 -> {
                            vm.saveAndReset()
                            state.value = false
                        }
            2 -> {
                            if (vm.elements.isNotEmpty()) {
                                // Selects every index from 0 to size minus 1. With an empty list
                                // the selection is left untouched, but the state is still set to
                                // false.
                                vm.selectionState = SelectionState(selectedIndices = vm.elements.indices.toSet())
                                vm.updateSelectionBounds()
                            }
                            state.value = false
                        }
            3 -> {
                            state.value = BrushType.Normal
                            vm.updateBrush(brushType = BrushType.Normal)
                        }
            4 -> {
                            state.value = BrushType.Highlighter
                            vm.updateBrush(brushType = BrushType.Highlighter)
                        }
            else -> {
                            state.value = BrushType.Calligraphy
                            vm.updateBrush(brushType = BrushType.Calligraphy)
                        }
        }
    }
}
