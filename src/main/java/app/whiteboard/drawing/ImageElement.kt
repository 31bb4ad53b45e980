package app.whiteboard.drawing

import android.graphics.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform

/**
 * A picture of width by height pixels, placed like the other media elements: translated by offset,
 * scaled about its top-left corner and rotated about its centre.
 */
class ImageElement(
    val raster: ImageBitmap,
    val width: Int,
    val height: Int,
) : CanvasElement() {

    override fun draw(scope: DrawScope) {
        scope.withTransform({
            translate(offset.x, offset.y)
            scale(scale, scale, Offset.Zero)
            rotate(rotation, Offset(width / 2f, height / 2f))
        }) {
            drawImage(raster)
        }
    }

    override fun drawOnCanvas(canvas: Canvas) {
        canvas.save()
        canvas.translate(offset.x, offset.y)
        canvas.scale(scale, scale)
        canvas.rotate(rotation, width / 2f, height / 2f)
        canvas.drawBitmap(raster.asAndroidBitmap(), 0f, 0f, null)
        canvas.restore()
    }

    /** Offset and scale only, like the other media elements. */
    override fun computeBounds(): Rect = Rect(offset.x, offset.y, offset.x + width * scale, offset.y + height * scale)

    override fun hitTest(point: Offset): Boolean {
        val local = toLocalPoint(width.toFloat(), height.toFloat(), point)
        return local.x >= 0f && local.x < width && local.y >= 0f && local.y < height
    }
}
