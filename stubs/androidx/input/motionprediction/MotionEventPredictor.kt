// Stand-in for androidx.input.motionprediction.MotionEventPredictor (androidx.input:input-motionprediction, not served): predicts by extrapolating the last recorded movement.
package androidx.input.motionprediction

import android.view.MotionEvent
import android.view.View

/**
 * Predicts where the pointer goes next: the last recorded move repeated twice, the first step as
 * the predicted event's history.
 */
class MotionEventPredictor private constructor() {
    private var moves = 0
    private var downTime = 0L
    private var prevX = 0f
    private var prevY = 0f
    private var prevTime = 0L
    private var lastX = 0f
    private var lastY = 0f
    private var lastTime = 0L

    /** Records a move; any other action starts over. */
    fun record(event: MotionEvent) {
        if (event.actionMasked != MotionEvent.ACTION_MOVE) {
            moves = 0
            return
        }
        prevX = lastX
        prevY = lastY
        prevTime = lastTime
        lastX = event.x
        lastY = event.y
        lastTime = event.eventTime
        downTime = event.downTime
        moves++
    }

    /** A move event ahead of the last one, or null before two moves or when the pointer stood still. */
    fun predict(): MotionEvent? {
        val dx = lastX - prevX
        val dy = lastY - prevY
        if (moves < 2 || (dx == 0f && dy == 0f)) return null
        val dt = (lastTime - prevTime).coerceAtLeast(1L)
        val event = MotionEvent.obtain(downTime, lastTime + dt, MotionEvent.ACTION_MOVE, lastX + dx, lastY + dy, 0)
        event.addBatch(lastTime + 2 * dt, lastX + 2 * dx, lastY + 2 * dy, 1f, 1f, 0)
        return event
    }

    companion object {
        /** A predictor for the events of [view]. */
        @JvmStatic
        fun newInstance(view: View): MotionEventPredictor = MotionEventPredictor()
    }
}
