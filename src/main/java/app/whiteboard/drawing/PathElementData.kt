/*
 * Stores a drawn path for saving: its points, optional calligraphy curves, stroke settings,
 * transform and optional shape bounds.
 */
package app.whiteboard.drawing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * Encoded only through PathElementDataSerializer, so the defaults below apply when the class is
 * built in code.
 */
@Serializable(with = PathElementDataSerializer::class)
data class PathElementData(
    val points: List<PointSpec>,
    val calligraphyPoints: List<CurveSpec> = emptyList(),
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
{
    /**
     * Index 0 holds the points serializer and index 1 holds the calligraphyPoints serializer.
     */
    companion object {
        /** The list serializers of points and calligraphyPoints, shared by PathElementDataSerializer. */
        val childSerializers: Array<KSerializer<*>> =
            arrayOf(ListSerializer(PointSpec.serializer()), ListSerializer(CurveSpec.serializer()))
    }
}
