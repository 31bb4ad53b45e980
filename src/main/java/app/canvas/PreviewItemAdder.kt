/*
 * Loads a file preview on the IO dispatcher and places it in the middle of the current view.
 * ImageElements are first scaled down to fit 70% of the visible world area. The element is then
 * added to the view model and left as the only selection, with the Select tool active. Nothing
 * happens when the loader returns null.
 */
package app.canvas

import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextMeasurer
import app.files.ui.FileItem
import app.whiteboard.drawing.ImageElement
import app.whiteboard.drawing.ToolType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.min

class PreviewItemAdder(
    private val viewModel: EditorViewModel,
    private val context: Context,
    private val fileItem: FileItem,
    private val textMeasurer: TextMeasurer
) {
    suspend fun add() {
        val element = withContext(Dispatchers.IO) {
            MediaPreviewLoader(context, fileItem, textMeasurer).load()
        } ?: return

        val canvas = viewModel.canvasState
        val viewport = canvas.size
        val zoom = canvas.scale.floatValue

        // When the viewport size is unknown, 1000 px is assumed. The width is turned into world
        // units by dividing by the zoom and clamped to at least 1.
        var vw = (if (viewport != null) viewport.width else 1000f) / zoom
        if (vw < 1) vw = 1f

        var vh = (if (viewport != null) viewport.height else 1000f) / zoom
        if (vh < 1) vh = 1f

        // Scale image to fit nicely within the screen bounds
        if (element is ImageElement) {
            // The scale is never above 1, so images are only shrunk. For example, with a visible
            // area of 500×500 and a 1000×400 image: min(1, 350/1000, 350/400) = 0.35.
            val scale = min(1f, min(vw * 0.7f / element.width, vh * 0.7f / element.height))
            element.scale = scale
        }

        // Position it at the center of the current view
        val cx = (if (viewport != null) viewport.width else 1000f) / 2f
        val cy = (if (viewport != null) viewport.height else 1000f) / 2f
        val centerScreen = Offset(cx, cy)
        val centerWorld = centerScreen - canvas.translation
        // Converts the screen centre to world space. For example, a 1000×800 viewport with
        // translation (100, 0) and zoom 2 gives ((500−100)/2, 400/2) = (200, 200).
        val center = centerWorld / zoom

        // computeBounds() is read after the scale is set, so the centering uses the scaled size.
        val b = element.computeBounds()
        val halfSize = Offset(b.width, b.height)
        val offset = halfSize / 2.0f

        // Subtracting half the element's size puts the element's centre, not its top-left corner,
        // on the view centre.
        element.offset = center - offset

        viewModel.elements.add(element)
        viewModel.updateBrush(drawMode = ToolType.Select)
        viewModel.clearSelection()
        // The new element is last in the list, so its index is size − 1; clearing the selection
        // first leaves it as the only selected element.
        viewModel.selectElement(viewModel.elements.size - 1)
    }
}
