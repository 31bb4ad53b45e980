/*
 * Saved form of a text element: its content, anchor position, color and text size, plus a
 * transform that defaults to translate 0, scale 1 and rotation 0.
 */
package app.whiteboard.drawing

import kotlinx.serialization.Serializable

@Serializable(with = TextElementDataSerializer::class)
data class TextElementData(
    val text: String,
    val positionX: Float,
    val positionY: Float,
    val colorArgb: Int,
    val textSize: Float,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f
)
