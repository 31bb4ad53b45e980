/*
 * Draws a text element either through Compose (draw, using the shared TextMeasurer and fontFamily)
 * or onto an Android Canvas (drawOnCanvas, using Paint and typeface), and answers bounds and hit
 * queries. Position and textSize are in pixels, so every Compose path converts textSize to sp by
 * dividing by density times font scale. The inherited offset, scale and rotation are applied
 * around the centre of the measured text in the same order on every path: scale, then rotate, then
 * translate. applyTransform bakes offset and scale into position and textSize and then resets
 * them, so later bounds and hit tests see the same box.
 */
package app.whiteboard.drawing

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text anchored by its top-left corner in pixels; translation, scale and rotation apply around the
 * text's centre, and applyTransform folds only the first two into position and size.
 */
class TextElement(
    val text: String,
    var position: Offset,
    val color: Color,
    var textSize: Float,
    val textMeasurer: TextMeasurer,
    val fontFamily: FontFamily? = null,
    val typeface: Typeface? = null,
) : CanvasElement() {
    // Folds the pending translation and scale into the text position and size.
    override fun applyTransform() {
        // This skips measuring when there is nothing to fold; the reset below still runs.
        if (scale != 1f || offset != Offset.Zero) {
            val scaledFontSize = getScaledFontSize()
            // The text is measured at textSize pixels: with density 2.5 and font scale 1, 40 px
            // becomes 16 sp, which renders at 40 px.
            val textLayoutResult = textMeasurer.measure(
                text,
                TextStyle(
                    fontSize = (textSize / scaledFontSize).sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
                )
            )
            val width = textLayoutResult.size.width.toFloat()
            val height = textLayoutResult.size.height.toFloat()
            val centerX = position.x + (width / 2f)
            val centerY = position.y + (height / 2f)

            val newTextSize = textSize * scale
            val newWidth = width * scale
            val newHeight = height * scale

            // Keeps the centre fixed while scaling, then adds the translation: width 100 at x 0,
            // scale 2 gives centre 50, new width 200 and x = -50 + offset.x.
            position = Offset(centerX + offset.x - (newWidth / 2f),
                centerY + offset.y - (newHeight / 2f)
           )

            // textSize grows by the same factor as the box, so scale 2 turns 20 px into 40 px.
            textSize = newTextSize
        }

        // The reset runs in both branches, so a second call cannot apply the same offset or scale
        // twice.
        offset = Offset.Zero
        scale = 1f
    }

    /**
     * The copy shares the same TextMeasurer, fontFamily and typeface references and carries over
     * the unapplied offset, scale and rotation, so it draws the same as the source.
     */
    override fun copy(): CanvasElement {
        return TextElement(
            text = text,
            position = position,
            color = color,
            textSize = textSize,
            textMeasurer = textMeasurer,
            fontFamily = fontFamily,
            typeface = typeface,
        ).apply {
            this.offset = this@TextElement.offset
            this.scale = this@TextElement.scale
            this.rotation = this@TextElement.rotation
        }
    }

    override fun draw(scope: DrawScope) {
        // Same pixel-to-sp conversion as applyTransform, but it uses the scope's density.
        val scaledFontSize = (textSize / (scope.density * scope.fontScale)).sp
        val style = TextStyle(
            color = color,
            fontSize = scaledFontSize,
            fontWeight = FontWeight.Bold,
            fontFamily = fontFamily
        )
        // The text is measured with the style used for drawing, so textWidth and textHeight fit
        // the drawn text and give the centre for rotate and scale.
        val textLayoutResult = textMeasurer.measure(text, style)
        val textWidth = textLayoutResult.size.width.toFloat()
        val textHeight = textLayoutResult.size.height.toFloat()

        // In this canvas order, points are scaled first, then rotated about the centre, then
        // moved. This matches the matrix in computeBounds and toLocalPoint.
        scope.withTransform({
            translate(offset.x, offset.y)
            rotate(rotation, Offset(position.x + (textWidth / 2f), position.y + (textHeight / 2f)))
            scale(scale, scale, Offset(position.x + (textWidth / 2f), position.y + (textHeight / 2f)))
        }) {
            // This draws the layout already measured above, so the text is not laid out a second
            // time.
            drawText(textLayoutResult, color = color, topLeft = position)
        }
    }

    override fun drawOnCanvas(canvas: Canvas) {
        // The Canvas path measures with Paint and typeface instead of textMeasurer and fontFamily,
        // and it uses textSize directly in pixels.
        val paint =
            Paint().apply {
                color = this@TextElement.color.toArgb()
                textSize = this@TextElement.textSize
                isAntiAlias = true
                typeface = this@TextElement.typeface ?: Typeface.DEFAULT
            }

        val textWidth = paint.measureText(text)
        val metrics: Paint.FontMetrics = paint.fontMetrics
        // ascent is negative above the baseline, so descent minus ascent is the full line height.
        val textHeight = metrics.descent - metrics.ascent

        // save and restore keep this element's translate, rotate and scale from reaching whatever
        // the canvas draws next.
        canvas.save()
        canvas.translate(offset.x, offset.y)
        val centerX = (textWidth / 2f) + position.x
        val centerY = (textHeight / 2f) + position.y
        canvas.rotate(rotation, centerX, centerY)
        canvas.scale(scale, scale, centerX, centerY)
        // Paint draws from the baseline, so y moves down by -ascent: with ascent -30 and
        // position.y 100, the baseline is 130 and the top of the text sits at 100.
        canvas.drawText(text, position.x, position.y - metrics.ascent, paint)
        canvas.restore()
    }

    override fun computeBounds(): Rect {
        val scaledFontSize = getScaledFontSize()
        val textLayoutResult = textMeasurer.measure(
            text,
            TextStyle(
                fontSize = (textSize / scaledFontSize).sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily
            )
        )
        val width = textLayoutResult.size.width.toFloat()
        val height = textLayoutResult.size.height.toFloat()
        val centerX = position.x + (width / 2f)
        val centerY = position.y + (height / 2f)

        val matrix =
            Matrix().apply {
                postScale(scale, scale, centerX, centerY)
                postRotate(rotation, centerX, centerY)
                postTranslate(offset.x, offset.y)
            }
        val transformedRect =
            RectF(
                position.x,
                position.y,
                position.x + width,
                position.y + height,
            )
        // mapRect stores the axis-aligned box around the mapped corners, so a 100 by 20 box
        // rotated 90 degrees becomes 20 by 100 about the same centre.
        matrix.mapRect(transformedRect)
        return Rect(
            transformedRect.left,
            transformedRect.top,
            transformedRect.right,
            transformedRect.bottom
        )
    }

    override fun hitTest(point: Offset): Boolean {
        val scaledFontSize = getScaledFontSize()
        val textLayoutResult = textMeasurer.measure(
            text,
            TextStyle(
                fontSize = (textSize / scaledFontSize).sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontFamily
            )
        )
        val width = textLayoutResult.size.width.toFloat()
        val height = textLayoutResult.size.height.toFloat()

        // Instead of rotating the box, the touch point is moved into the untransformed frame, so a
        // plain rectangle test works at any rotation.
        val localPoint = toLocalPoint(
            width,
            height,
            point
        )
        val left = position.x
        val top = position.y
        val right = position.x + width
        val bottom = position.y + height
        // The 20 px margin widens every side: with left 0 and width 100, a local x from -20 up to
        // but not including 120 counts as a hit.
        val paddingPx = 20f

        return localPoint.x >= left - paddingPx &&
               localPoint.x < right + paddingPx &&
               localPoint.y >= top - paddingPx &&
               localPoint.y < bottom + paddingPx
    }

    // Maps a point back through the inverse of the element's scale, rotation and translation.
    override fun toLocalPoint(width: Float, height: Float, point: Offset): Offset {
        // The caller supplies width and height because the centre depends on the measured text
        // size, and the matrix here is built in the same order as in computeBounds.
        val centerX = position.x + (width / 2f)
        val centerY = position.y + (height / 2f)

        val matrix =
            Matrix().apply {
                postScale(scale, scale, centerX, centerY)
                postRotate(rotation, centerX, centerY)
                postTranslate(offset.x, offset.y)
            }

        val invMatrix = Matrix()
        matrix.invert(invMatrix)
        val points = floatArrayOf(point.x, point.y)
        invMatrix.mapPoints(points)
        return Offset(points[0], points[1])
    }

    // Density times font scale of the density the measurer lays text out with.
    fun getScaledFontSize(): Float {
        // A throwaway string is laid out only to read the density from its layout input; neither
        // the text nor its size affects the result.
        val density = textMeasurer.measure(
            "A", TextStyle(
                fontSize = 100.sp
            ),
        ).layoutInput.density.let { it.density * it.fontScale }
        return density
    }
}
