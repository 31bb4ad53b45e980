package app.whiteboard.drawing

import android.graphics.Canvas
import android.graphics.Matrix
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Base of everything on a page. offset, scale and rotation (degrees) are the element's transform;
 * they are Compose state, so moving an element redraws the canvas.
 */
abstract class CanvasElement {
    var offset by mutableStateOf(Offset.Zero)
    var scale by mutableFloatStateOf(1f)
    var rotation by mutableFloatStateOf(0f)

    /** Draws the element, transform included, on the canvas. */
    abstract fun draw(scope: DrawScope)

    /** Draws the element on an Android canvas, for export. */
    open fun drawOnCanvas(canvas: Canvas) {}

    abstract fun computeBounds(): Rect

    abstract fun hitTest(point: Offset): Boolean

    /**
     * Maps a point into the element's own width by height box: the inverse of translating by
     * offset, scaling about the origin and rotating about the box centre, as the media elements
     * draw.
     */
    open fun toLocalPoint(width: Float, height: Float, point: Offset): Offset {
        val matrix = Matrix().apply {
            postRotate(rotation, width / 2f, height / 2f)
            postScale(scale, scale)
            postTranslate(offset.x, offset.y)
        }
        val inverse = Matrix()
        matrix.invert(inverse)
        val points = floatArrayOf(point.x, point.y)
        inverse.mapPoints(points)
        return Offset(points[0], points[1])
    }

    /** Folds the pending transform into the element's geometry, where the element does that. */
    open fun applyTransform() {}

    /** A copy of the element; returning this means the element can't be copied. */
    open fun copy(): CanvasElement = this

    /** Puts playback state back, as when undo takes the element off the page. */
    open fun reset() {}

    /** Frees what the element holds once it is gone for good. */
    open fun release() {}
}
