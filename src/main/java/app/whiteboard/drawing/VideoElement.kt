/*
 * Canvas element that shows a video as its thumbnail bitmap, with a play badge while not playing
 * and a duration label in the bottom-right corner. draw applies offset, scale and rotation to the
 * draw context, then draws in local coordinates sized width by height. computeBounds and hitTest
 * use the same width and height.
 */
package app.whiteboard.drawing

import android.graphics.Canvas
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp

class VideoElement(
    val uri: String,
    val bitmap: ImageBitmap,
    val width: Float,
    val height: Float,
    val durationText: String,
    val textMeasurer: TextMeasurer
) : CanvasElement() {
    /**
     * Held in Compose state. While it is true, draw leaves out the play badge, and reset sets it
     * back to false.
     */
    val isPlaying: MutableState<Boolean> = mutableStateOf(value = false)

    override fun draw(scope: DrawScope) {
        val transformScope: DrawContext = scope.drawContext
        val savedSize: Size = transformScope.size
        // The matching restore at the end of draw undoes every transform below, so later drawing
        // is not affected.
        transformScope.canvas.save()

        val transform = transformScope.transform
        transform.translate(offset.x, offset.y)
        // Scaling about the origin after the translate keeps the top-left corner at offset, which
        // is what computeBounds assumes.
        transform.scale(scale, scale, Offset.Zero)
        // Rotation pivots on the centre of the unscaled local box, for example (100, 50) for a 200
        // by 100 video.
        transform.rotate(rotation, Offset(width / 2f, height / 2f))

        scope.drawImage(
            bitmap,
            dstOffset = IntOffset.Zero,
            dstSize = IntSize(width.toInt(), height.toInt())
        )

        if (!isPlaying.value) {
            // The badge is a circle of radius 30 at the centre, with a right-pointing triangle 25
            // units wide and 30 tall inside it.
            scope.drawCircle(Color(0x88000000), 30.0f, Offset(width / 2, height / 2))

            // Play triangle
            val path = Path()
            path.moveTo((width / 2) - 10.0f, (height / 2) - 15.0f)
            path.lineTo((width / 2) - 10.0f, (height / 2) + 15.0f)
            path.lineTo((width / 2) + 15.0f, (height / 2))
            path.close()
            scope.drawPath(path, Color.White)
        }

        // The duration pill spans x from width-60 to width-10 and y from height-30 to height-10,
        // so it sits 10 units inside the bottom-right corner.
        scope.drawRoundRect(
            Color(0x88000000),
            Offset(width - 60.0f, height - 30.0f),
            Size(50.0f, 20.0f),
            CornerRadius(10f, 10f)
        )
        scope.drawText(
            textMeasurer,
            durationText,
            Offset(width - 50.0f, height - 28.0f),
            TextStyle(color = Color.White, fontSize = 5.sp)
        )

        transformScope.canvas.restore()

        // The size is not part of the canvas save stack, so it is set back separately.
        transformScope.size = savedSize
    }

    /**
     * Returns the scaled, unrotated box: offset (10, 20), size 200 by 100 and scale 2 give (10,
     * 20, 410, 220).
     */
    override fun computeBounds(): Rect {
        val left: Float = offset.x
        val top: Float = offset.y
        val right: Float = left + width * scale
        val bottom: Float = top + height * scale
        return Rect(left, top, right, bottom)
    }

    override fun hitTest(point: Offset): Boolean {
        val local = toLocalPoint(width, height, point)
        // The range is half-open, so a point exactly on the right or bottom edge is a miss.
        return local.x >= 0f &&
                local.x < width &&
                local.y >= 0f &&
                local.y < height
    }

    override fun copy(): CanvasElement = this

    override fun release() {
    }

    override fun reset() {
        isPlaying.value = false
    }

    /**
     * Draws nothing on an Android Canvas; the element is shown only through draw.
     */
    override fun drawOnCanvas(canvas: Canvas) = Unit
}
