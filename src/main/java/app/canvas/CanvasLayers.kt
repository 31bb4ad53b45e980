package app.canvas

import android.graphics.Canvas
import android.graphics.Paint

/** Draws block into a layer of the given bounds, composited with paint when it is restored. */
inline fun Canvas.withSaveLayer(left: Float, top: Float, right: Float, bottom: Float, paint: Paint?, block: Canvas.() -> Unit) {
    val count = saveLayer(left, top, right, bottom, paint)
    try {
        block()
    } finally {
        restoreToCount(count)
    }
}
