/*
 * Builds a CanvasTouchLauncher from the pointer input scope, the recognizers and the view. It runs
 * that launcher as the body of coroutineScope, so launch suspends until the launcher and any child
 * coroutines it starts have finished.
 */
package app.canvas

import android.content.Context
import android.view.View
import androidx.compose.ui.input.pointer.PointerInputScope
import app.textrecognition.InkTextRecognizer
import app.textrecognition.ShapeRecognizer
import kotlinx.coroutines.coroutineScope

class UploadLauncher(
    private val viewModel: EditorViewModel,
    private val context: Context,
    private val textRecognizer: InkTextRecognizer,
    private val shapeRecognizer: ShapeRecognizer,
    private val view: View,
) {
    suspend fun launch(scope: PointerInputScope) {
        val canvasTouch = CanvasTouchLauncher(scope, viewModel, context, textRecognizer, shapeRecognizer, view)
        coroutineScope(canvasTouch)
    }
}
