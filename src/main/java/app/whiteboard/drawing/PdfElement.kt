/*
 * Draws a PDF page on the whiteboard as a prerendered image sized width by height in local units.
 * It is placed through the inherited offset, scale and rotation. currentPage selects which entry
 * of pageImages is shown. A small label at the page's top-left shows the page number out of the
 * page count.
 */
package app.whiteboard.drawing

import android.graphics.Canvas
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.sp

class PdfElement(
    val pageImages: List<ImageBitmap>,
    val width: Float,
    val height: Float,
    val currentPage: Int,
    private val textMeasurer: TextMeasurer
) : CanvasElement() {

    /**
     * Applies scale to the size but leaves out rotation. For example, width 600 and height 800 at
     * scale 0.5 and offset (0, 0) give Rect(0, 0, 300, 400).
     */
    override fun computeBounds(): Rect {
        val left = offset.x
        val top = offset.y
        return Rect(left, top, width * scale + left, height * scale + top)
    }

    /**
     * The test compares against unscaled width and height, so toLocalPoint must return
     * coordinates in the page's own space.
     */
    override fun hitTest(point: Offset): Boolean {
        val localOffset = toLocalPoint(width, height, point)
        return localOffset.x >= 0f && localOffset.x < width && localOffset.y >= 0f && localOffset.y < height
    }

    override fun drawOnCanvas(canvas: Canvas) {}

    override fun reset() {}

    override fun copy(): CanvasElement = this

    override fun draw(scope: DrawScope): Unit = with(scope) {
        // An element with no page images draws nothing, not even its border.
        if (pageImages.isEmpty()) return
        // The block works in local units, so the border reaching 2 units past each edge, the page
        // image and the label all scale and rotate together. The image is fitted to width and
        // height truncated to whole units, so 612.7 becomes 612.
        withTransform({
            translate(offset.x, offset.y)
            scale(scale, scale, Offset.Zero)
            rotate(rotation, Offset(width / 2f, height / 2f))
        }) {
            // Page border
            drawRect(
                color = Color.LightGray,
                topLeft = Offset(-2f, -2f),
                size = Size(width + 4f, 4f + height)
            )
            // currentPage must be a valid index into pageImages. Nothing here clamps it.
            drawImage(
                image = pageImages[currentPage],
                dstOffset = IntOffset.Zero,
                dstSize = IntSize(width.toInt(), height.toInt())
            )
            // Page indicator
            val text = "${currentPage + 1} / ${pageImages.size}"
            // A fixed 60 by 24 pill at (10, 10). The label shows currentPage + 1, so index 2 of 10
            // pages reads 3 / 10.
            drawRoundRect(
                color = Color(0x66000000),
                topLeft = Offset(10f, 10f),
                size = Size(60f, 24f),
                cornerRadius = CornerRadius(12f, 12f)
            )
            // The text starts 10 units right of and 4 units below the pill's corner.
            drawText(
                textMeasurer = textMeasurer,
                text = text,
                topLeft = Offset(20f, 14f),
                style = TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            )
        }
    }
}
