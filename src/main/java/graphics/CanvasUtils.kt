package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.toComposePathEffect

/** Colours and layer origins as the canvas actions build them. */
object CanvasUtils {
    fun colorOf(argb: Long): Color = Color(argb)

    fun argbColor(argb: Int): Color = Color(argb)

    fun origin(pivotX: Float, pivotY: Float): TransformOrigin = TransformOrigin(pivotX, pivotY)
}

/** An Android path effect for a Compose stroke. */
fun StrokePathEffect(effect: android.graphics.PathEffect): PathEffect = effect.toComposePathEffect()
