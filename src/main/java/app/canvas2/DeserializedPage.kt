package app.canvas2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.whiteboard.drawing.BackgroundType

/**
 * 反序列化后的页面
 */
data class DeserializedPage(
    val elements: ArrayList<*>,
    val elementsUndone: ArrayList<*>,
    val canvasBackgroundColor: Color,
    val backgroundType: BackgroundType,
    val scale: Float,
    val translation: Offset
)
