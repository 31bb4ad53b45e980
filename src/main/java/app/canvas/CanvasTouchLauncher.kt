package app.canvas

import android.content.Context
import androidx.compose.ui.input.pointer.PointerInputScope
import app.textrecognition.InkTextRecognizer
import app.textrecognition.ShapeRecognizer
import kotlinx.coroutines.CoroutineScope

/**
 * The canvas's touch handling, run by UploadLauncher inside coroutineScope. Declaration only: the
 * gestures come with the drawing and selection work.
 */
class CanvasTouchLauncher(
    private val scope: PointerInputScope,
    private val viewModel: EditorViewModel,
    private val context: Context,
    private val textRecognizer: InkTextRecognizer,
    private val shapeRecognizer: ShapeRecognizer,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {}
}
