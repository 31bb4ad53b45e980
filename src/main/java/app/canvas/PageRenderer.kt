/*
 * Snapshots each page's lists, background and view into PageDataParams and passes them to
 * CanvasStorage.saveCanvas, together with the current page index and the canvas size.
 */
package app.canvas

import android.content.Context
import app.canvas2.CanvasStorage
import app.canvas2.PageDataParams

class PageRenderer(private val state: EditorViewModel,
                   private val context: Context) {

    suspend fun render() {
        // Only the pages list is read, so the live page must already be stored with savePage;
        // saveAndReset does this.
        val snapshots = state.pages.map { page ->
            PageDataParams(
                elements = page.elements,
                elementsUndone = page.elementsUndone,
                scale = page.scale,
                backgroundType = page.backgroundType,
                translation = page.translation,
                canvasBackgroundColor = page.canvasBackgroundColor
            )
        }

        val canvasSize = state.canvasState.size
        // Without a measured canvas the size falls back to 1080×1920.
        val cw = canvasSize?.width ?: 1080f
        val ch = canvasSize?.height ?: 1920f

        CanvasStorage.saveCanvas(context, snapshots,
            state.pageIndex, cw, ch)
    }
}
