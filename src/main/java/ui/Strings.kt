package ui

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/**
 * DrawScope calls in the form InkCanvasAction makes them: the scope first, a null style for Fill,
 * and last the mask of the arguments left at their defaults (alpha, colour filter, blend mode).
 */
object Strings {
    fun drawCircle(scope: DrawScope, color: Color, radius: Float, center: Offset, style: DrawStyle?, mask: Int) =
        scope.drawCircle(color, radius, center, style = style ?: Fill)

    fun drawLine(scope: DrawScope, color: Color, start: Offset, end: Offset, strokeWidth: Float, mask: Int) =
        scope.drawLine(color, start, end, strokeWidth)

    fun drawRect(scope: DrawScope, color: Color, topLeft: Offset, size: Size, style: DrawStyle?, mask: Int) =
        scope.drawRect(color, topLeft, size, style = style ?: Fill)

    fun drawRoundRect(scope: DrawScope, color: Color, topLeft: Offset, size: Size, cornerRadius: CornerRadius, style: DrawStyle?, mask: Int) =
        scope.drawRoundRect(color, topLeft, size, cornerRadius, style ?: Fill)
}
