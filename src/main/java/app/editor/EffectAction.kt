/*
 * Provides two callbacks that share one view model and context. Kind 0 is a disposable-effect body
 * that attaches a lifecycle observer and detaches it on dispose. Kind 1 handles a picked file item
 * by adding its preview and switching to the select tool. The last field holds the lifecycle owner
 * for kind 0 and a tool state for kind 1, so each constructor fixes both the kind and the type
 * that field must be cast to.
 */
package app.editor

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.canvas.EditorViewModel
import app.canvas.PreviewItemAdder
import app.files.ui.FileItem
import app.screens.selectTool
import app.whiteboard.drawing.ToolType
import kotlinx.coroutines.launch

class EffectAction private constructor(
    val kind: Int,
    val viewModel: EditorViewModel,
    val context: Context,
    val state: Any) : (Any?) -> Any? {

    constructor(
        viewModel: EditorViewModel,
        context: Context,
        state: MutableState<Any?>) : this(1, viewModel, context, state)

    constructor(
        lifecycleOwner: LifecycleOwner,
        viewModel: EditorViewModel,
        context: Context) : this(0, viewModel, context, lifecycleOwner)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The same observer instance is removed in dispose, so the registration lasts
                // exactly as long as the effect.
                val observer = LifecycleEventHandler(0, viewModel, context)
                val lifecycleOwner = this.state as LifecycleOwner
                lifecycleOwner.lifecycle.addObserver(observer)
                return object : DisposableEffectResult {
                    override fun dispose() {
                        lifecycleOwner.lifecycle.removeObserver(observer)
                    }
                }
            }
            else -> {
                val item = p1 as FileItem
                val vm = viewModel
                val ctx = context
                val textMeasurer = vm.textMeasurer
                // The preview is added only when a text measurer exists, but the tool switches to
                // Select either way.
                if (textMeasurer != null) {
                    // The add runs in a coroutine, so selectTool below runs without waiting for it
                    // to finish.
                    vm.viewModelScope.launch {
                        PreviewItemAdder(vm, ctx, item, textMeasurer).add()
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val toolState = state as MutableState<ToolType>
                selectTool(vm, toolState, ToolType.Select)
                return Unit
            }
        }
    }
}
