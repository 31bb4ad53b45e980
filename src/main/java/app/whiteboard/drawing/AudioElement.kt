/*
 * Puts an audio clip on the whiteboard as a pill-shaped card. The card has a play/pause circle in
 * its left end cap and the title beside it. computeBounds, hitTest, isOnPlayButton and draw all
 * work in the card's own 280 by 70 space and reach the canvas through the inherited offset, scale
 * and rotation. Sound plays through one lazily made MediaPlayer, and togglePlayback and its
 * completion listener keep isPlaying in step with it. release frees the player and sets the
 * element back to not playing.
 */
package app.whiteboard.drawing

import android.content.Context
import android.graphics.Canvas
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class AudioElement(
    val uri: String,
    val title: String,
    val durationText: String,
    private val textMeasurer: TextMeasurer
) : CanvasElement() {

    /**
     * Card size in unscaled local units. height is also the end cap's diameter, so the button
     * circle is centered at (35, 35) with radius 30.
     */
    val width = 280f
    val height = 70f

    /**
     * Held as Compose state, so the button redraws as play or pause whenever togglePlayback, the
     * completion listener or release changes it.
     */
    var isPlaying by mutableStateOf(false)

    /**
     * Created on the first play and dropped by release. It is not part of the element's persisted
     * state.
     */
    @Transient
    var player: MediaPlayer? = null

    /**
     * Applies scale to the size but leaves out rotation. For example, offset (10, 20) at scale 2
     * gives Rect(10, 20, 570, 160).
     */
    override fun computeBounds(): Rect {
        val left = offset.x
        val top = offset.y
        return Rect(left, top, width * scale + left, height * scale + top)
    }

    override fun hitTest(point: Offset): Boolean {
        val localOffset = toLocalPoint(width, height, point)
        return localOffset.x >= 0f && localOffset.x < width && localOffset.y >= 0f && localOffset.y < height
    }

    /** Whether a canvas point falls on the play/pause button, the circle in the left end cap. */
    fun isOnPlayButton(point: Offset): Boolean {
        val local = toLocalPoint(width, height, point)
        // Measures from the circle center at (35, 35), so a local point at (35, 5) is exactly 30
        // away and counts as on the button.
        return (local - Offset(height / 2f, height / 2f)).getDistance() <= height / 2f - 5f
    }

    /** The play button's tap: starts the sound, making its player on first use, or pauses it. */
    fun togglePlayback(context: Context) {
        // If MediaPlayer.create cannot open the uri it returns null, and the tap then changes
        // nothing.
        val mp = player ?: MediaPlayer.create(context, Uri.parse(uri))?.also {
            // Sets the button back to play when the clip ends, so the next tap starts it again.
            it.setOnCompletionListener { isPlaying = false }
            player = it
        } ?: return
        if (isPlaying) mp.pause() else mp.start()
        isPlaying = !isPlaying
    }

    override fun drawOnCanvas(canvas: Canvas) {}

    override fun reset() {}

    /**
     * Returns the same instance, so a copy shares its player and isPlaying with the original.
     */
    override fun copy(): CanvasElement = this

    override fun draw(scope: DrawScope): Unit = with(scope) {
        // Scaling is about the local origin, and rotation is about the card center (140, 35) in
        // local units, so the card turns in place at its offset.
        withTransform({
            translate(offset.x, offset.y)
            scale(scale, scale, Offset.Zero)
            rotate(rotation, Offset(width / 2f, height / 2f))
        }) {
            val halfHeight = height / 2f

            // Draw background
            drawRoundRect(
                color = Color(0xFFF0F0F0),
                size = Size(width, height),
                cornerRadius = CornerRadius(halfHeight, halfHeight)
            )

            // Draw play/pause button
            drawCircle(
                color = if (isPlaying) Color(0xFF4A90D9) else Color(0xFFCCCCCC),
                radius = halfHeight - 5f,
                center = Offset(halfHeight, halfHeight)
            )

            if (!isPlaying) {
                val playPath = Path().apply {
                    // The vertices are (28.3, 25), (48.3, 35) and (28.3, 45). The centroid x is
                    // (28.3 + 48.3 + 28.3) / 3 = 35, so the triangle sits centered in the circle.
                    moveTo(halfHeight - 20f / 3f, halfHeight - 10f)
                    lineTo(40f / 3f + halfHeight, halfHeight)
                    lineTo(halfHeight - 20f / 3f, halfHeight + 10f)
                    close()
                }
                drawPath(
                    path = playPath,
                    color = Color.White
                )
            } else {
                // Two 6 by 20 bars start at x 26 and x 38. That leaves a 6-unit gap centered on x
                // 35.
                drawRect(
                    color = Color.White,
                    topLeft = Offset(halfHeight - 6f - 3f, halfHeight - 10f),
                    size = Size(6f, 20f)
                )
                drawRect(
                    color = Color.White,
                    topLeft = Offset(halfHeight + 3f, halfHeight - 10f),
                    size = Size(6f, 20f)
                )
            }

            // Draw title
            drawText(
                textMeasurer = textMeasurer,
                text = title,
                topLeft = Offset(height + 10f, 13f),
                style = TextStyle(color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            )
        }
    }

    /**
     * Nulls player after releasing it so a later togglePlayback builds a new one. Clears isPlaying
     * so the button shows play.
     */
    override fun release() {
        player?.stop()
        player?.release()
        player = null
        isPlaying = false
    }
}
