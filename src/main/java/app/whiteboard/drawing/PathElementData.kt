package app.whiteboard.drawing

import kotlinx.serialization.Serializable

/**
 * points, colorArgb, strokeWidth, drawMode and brushType are required. The transform fields
 * default to identity and the shape fields default to null.
 */
@Serializable
data class PathElementData(
    val points: List<PointData>,
    val calligraphyPoints: List<CalligraphyPointData> = emptyList(),
    val colorArgb: Int,
    val strokeWidth: Float,
    val drawMode: String,
    val brushType: String,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f,
    val shapeType: String? = null,
    val shapeBoundsLeft: Float? = null,
    val shapeBoundsTop: Float? = null,
    val shapeBoundsRight: Float? = null,
    val shapeBoundsBottom: Float? = null
)
