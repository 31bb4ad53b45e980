/*
 * Implements several single-argument callbacks in one Function1 class, choosing the behaviour by
 * the kind fixed at construction. Kind 0 formats a recognition candidate as a log string, kind 1
 * draws a grid of dots into a DrawScope, and any other kind reports whether the argument is null.
 */
package app.textrecognition

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.digitalink.common.RecognitionCandidate

class InkCallbacks(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // The cast throws if the argument is not a RecognitionCandidate, and a missing
                // score prints as null.
                val candidate = arg as RecognitionCandidate
                return "'${candidate.text}' score=${candidate.score}"
            }
            1 -> {
                val drawScope = arg as DrawScope
                val color = Color(4279838000L)
                val cellSize = with(drawScope) { 10.dp.toPx() }
                var i = 1
                // Both indices run from 1 through 7, so 49 dots of 1dp radius are drawn, from
                // (10dp, 10dp) to (70dp, 70dp) in pixels.
                while (i < 8) {
                    var j = 1
                    while (j < 8) {
                        drawScope.drawCircle(
                            color,
                            with(drawScope) { 1.dp.toPx() },
                            Offset(i * cellSize, j * cellSize),
                        )
                        j++
                    }
                    i++
                }
                return Unit
            }
            else -> {
                return arg == null
            }
        }
    }
}
