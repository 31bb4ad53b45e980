/*
 * Saved form of a video element: its source uri, thumbnail path, size and duration label, plus a
 * transform that defaults to no change.
 */
package app.whiteboard.drawing

import kotlinx.serialization.Serializable

@Serializable(with = VideoElementDataSerializer::class)
data class VideoElementData(
    val uri: String,
    val thumbnailPath: String,
    val width: Float,
    val height: Float,
    val durationText: String,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f
)
