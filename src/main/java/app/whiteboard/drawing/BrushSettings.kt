/*
 * Holds stroke width, colour, brush type and tool; defaults give a 10-wide blue normal pen.
 */
package app.whiteboard.drawing

import androidx.compose.ui.graphics.Color

data class BrushSettings(
    val strokeWidth: Float = 10f,
    val color: Color = Color.Blue,
    val brushType: BrushType = BrushType.Normal,
    val drawMode: ToolType = ToolType.Pen,
)
