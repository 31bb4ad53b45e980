/*
 * Wraps one payload in a no-argument function whose case picks the action: 0 pauses a video
 * element, 1 returns an iterator over an array, 2 calls reportFullyDrawn on an activity and
 * returns null, and any other index returns the payload itself.
 */
package app.canvas

import androidx.activity.ComponentActivity
import app.whiteboard.drawing.VideoElement

class ValueSupplier(
    val payload: Any?,
    val caseIndex: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val video = this.payload as VideoElement
                video.isPlaying.value = false

                return Unit
            }
            1 -> return (this.payload as Array<*>).iterator()
            2 -> {
                (this.payload as ComponentActivity).reportFullyDrawn()
                return null
            }
            else -> return this.payload
        }
    }
}
