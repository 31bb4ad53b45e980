/*
 * Serializable audio clip entry: uri and labels, plus translation, scale and rotation defaulting
 * to no change.
 */
package app.whiteboard.drawing

import kotlinx.serialization.Serializable

@Serializable
data class AudioElementData(
    val uri: String,
    val title: String,
    val durationText: String,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f,
)
