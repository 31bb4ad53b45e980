package drawscope

import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * A Stroke in the form InkCanvasAction builds it: cap and join as their numbers (0 Butt/Miter,
 * 1 Round, 2 Square/Bevel), and a mask whose bit 1 leaves miter at its default.
 */
fun StrokeStyle(width: Float, miter: Float, cap: Int, join: Int, pathEffect: PathEffect?, mask: Int): Stroke = Stroke(
    width = width,
    miter = if (mask and 2 != 0) Stroke.DefaultMiter else miter,
    cap = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[cap],
    join = listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[join],
    pathEffect = pathEffect,
)
