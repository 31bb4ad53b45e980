package app.whiteboard.drawing

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * One saved element. The JSON names each subclass under the "type" key: "audio", "image", "path",
 * "pdf", "text" and "video".
 */
@Serializable
sealed class ElementData

@Serializable
@SerialName("path")
data class PathElementSpec(val data: PathElementData) : ElementData()

@Serializable
@SerialName("text")
data class TextElementSpec(val data: TextElementData) : ElementData()

@Serializable
@SerialName("pdf")
data class PdfElementSpec(val data: PdfElementData) : ElementData()

@Serializable
@SerialName("video")
data class VideoElementSpec(val data: VideoElementData) : ElementData()

/** "image" is its discriminator, from ImageElementSerializer. */
@Serializable(with = ImageElementSerializer::class)
data class ImageElementSpec(val data: ImageData) : ElementData()

/** A picture saved as fileName under the images directory, with its pixel size and transform. */
@Serializable
data class ImageData(
    val fileName: String,
    val width: Int,
    val height: Int,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f,
)

object ImageDataSerializer : KSerializer<ImageData> by ImageData.serializer()

/** A saved stroke point. */
@Serializable(with = PointDataSerializer::class)
data class PointSpec(val x: Float, val y: Float) {
    /** Built by PointDataSerializer with the mask of the fields it read; both are required. */
    @OptIn(InternalSerializationApi::class)
    constructor(x: Float, y: Float, seen: Int) : this(x, y) {
        if (seen and 0x3 != 0x3) throwMissingFieldException(seen, 0x3, PointDataSerializer.descriptor)
    }
}

/** A saved calligraphy point with its width. */
@Serializable(with = CalligraphyPointDataSerializer::class)
data class CurveSpec(val x: Float, val y: Float, val width: Float) {
    /** Built by CalligraphyPointDataSerializer with the mask first; all three are required. */
    @OptIn(InternalSerializationApi::class)
    constructor(seen: Int, x: Float, y: Float, width: Float) : this(x, y, width) {
        if (seen and 0x7 != 0x7) throwMissingFieldException(seen, 0x7, CalligraphyPointDataSerializer.descriptor)
    }
}

private fun Int.has(bit: Int) = this and bit != 0

/**
 * Built by PathElementDataSerializer from the fields it read, seen holding their bits: the required
 * ones must be there, and an optional one not read takes the data class default.
 */
@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
fun PathElementData(
    seen: Int, points: List<*>?, calligraphyPoints: List<*>?, colorArgb: Int, strokeWidth: Float,
    drawMode: String?, brushType: String?, translateX: Float, translateY: Float, scale: Float,
    rotationDegrees: Float, shapeType: String?, shapeBoundsLeft: Float?, shapeBoundsTop: Float?,
    shapeBoundsRight: Float?, shapeBoundsBottom: Float?,
): PathElementData {
    if (seen and 0x3d != 0x3d) throwMissingFieldException(seen, 0x3d, PathElementDataSerializer.descriptor)
    return PathElementData(
        points as List<PointSpec>,
        if (seen.has(0x2)) calligraphyPoints as List<CurveSpec> else emptyList(),
        colorArgb, strokeWidth, drawMode!!, brushType!!,
        if (seen.has(0x40)) translateX else 0f,
        if (seen.has(0x80)) translateY else 0f,
        if (seen.has(0x100)) scale else 1f,
        if (seen.has(0x200)) rotationDegrees else 0f,
        if (seen.has(0x400)) shapeType else null,
        if (seen.has(0x800)) shapeBoundsLeft else null,
        if (seen.has(0x1000)) shapeBoundsTop else null,
        if (seen.has(0x2000)) shapeBoundsRight else null,
        if (seen.has(0x4000)) shapeBoundsBottom else null,
    )
}

/** Built by TextElementDataSerializer, the same way as PathElementData above. */
@OptIn(InternalSerializationApi::class)
fun TextElementData(
    seen: Int, text: String?, positionX: Float, positionY: Float, colorArgb: Int, textSize: Float,
    translateX: Float, translateY: Float, scale: Float, rotationDegrees: Float,
): TextElementData {
    if (seen and 0x1f != 0x1f) throwMissingFieldException(seen, 0x1f, TextElementDataSerializer.descriptor)
    return TextElementData(
        text!!, positionX, positionY, colorArgb, textSize,
        if (seen.has(0x20)) translateX else 0f,
        if (seen.has(0x40)) translateY else 0f,
        if (seen.has(0x80)) scale else 1f,
        if (seen.has(0x100)) rotationDegrees else 0f,
    )
}
