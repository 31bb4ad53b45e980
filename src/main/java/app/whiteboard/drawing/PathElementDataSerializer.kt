/*
 * Reads and writes PathElementData through kotlinx.serialization using fixed element indices.
 * descriptor sets the fifteen element names, their indices 0 to 14, and which ones are optional.
 * childSerializers lists one serializer per index in that same order, and deserialize and
 * serialize address every element by the same index, so a field's position must match in all four
 * places. Decoding gathers values into locals plus a bit mask of what was read, then passes both
 * to a PathElementData constructor. Encoding always writes the required elements and writes
 * optional ones only when they differ from a default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.whiteboard.drawing

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-ins cover the internal and experimental kotlinx.serialization types this object
 * implements and builds, GeneratedSerializer and PluginGeneratedSerialDescriptor.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object PathElementDataSerializer : GeneratedSerializer<PathElementData> {
    /**
     * The count 15 must equal the number of addElement calls. The second argument marks an element
     * optional. The required ones are points, colorArgb, strokeWidth, drawMode and brushType, the
     * same five elements serialize writes unconditionally.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app.example.whiteboard.data.PathElementData", this, 15).apply {
            addElement("points", false)
            addElement("calligraphyPoints", true)
            addElement("colorArgb", false)
            addElement("strokeWidth", false)
            addElement("drawMode", false)
            addElement("brushType", false)
            addElement("translateX", true)
            addElement("translateY", true)
            addElement("scale", true)
            addElement("rotationDegrees", true)
            addElement("shapeType", true)
            addElement("shapeBoundsLeft", true)
            addElement("shapeBoundsTop", true)
            addElement("shapeBoundsRight", true)
            addElement("shapeBoundsBottom", true)
        }

    /**
     * Loops on decodeElementIndex, so elements may arrive in any order and optional ones may be
     * missing. Each branch stores the value and sets bit 1 shl index in seen. For example, a
     * record holding only the five required elements yields 1 or 4 or 0x8 or 0x10 or 0x20, which
     * is 0x3D (61).
     */
    override fun deserialize(decoder: Decoder): PathElementData {
        val input = decoder.beginStructure(descriptor)
        val serializers = PathElementData.childSerializers
        // These starting values reach the constructor for any element that never appears. A clear
        // bit in seen, not the value, shows the element was not read. scale starts at 0f here,
        // while serialize omits scale when it is 1f, so a missing scale arrives as 0f with bit
        // 0x100 clear.
        var points: List<*>? = null
        var calligraphyPoints: List<*>? = null
        var colorArgb = 0
        var strokeWidth = 0f
        var drawMode: String? = null
        var brushType: String? = null
        var translateX = 0f
        var translateY = 0f
        var scale = 0f
        var rotationDegrees = 0f
        var shapeType: String? = null
        var shapeBoundsLeft: Float? = null
        var shapeBoundsTop: Float? = null
        var shapeBoundsRight: Float? = null
        var shapeBoundsBottom: Float? = null
        var seen = 0
        var reading = true
        while (reading) {
            // DECODE_DONE is the only way out of the loop. Any other unhandled index, such as
            // UNKNOWN_NAME, aborts with UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    // The value read so far is passed as the previous value, which lets a format
                    // combine a repeated element with what was already decoded.
                    points = input.decodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<*>>, points)
                    seen = seen or 1
                }
                1 -> {
                    calligraphyPoints =
                        input.decodeSerializableElement(descriptor, 1, serializers[1] as KSerializer<List<*>>, calligraphyPoints)
                    seen = seen or 2
                }
                2 -> {
                    // The typed primitive reads overwrite any earlier value seen for the same
                    // index.
                    colorArgb = input.decodeIntElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    strokeWidth = input.decodeFloatElement(descriptor, 3)
                    seen = seen or 0x8
                }
                4 -> {
                    drawMode = input.decodeStringElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    brushType = input.decodeStringElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    translateX = input.decodeFloatElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    translateY = input.decodeFloatElement(descriptor, 7)
                    seen = seen or 0x80
                }
                8 -> {
                    scale = input.decodeFloatElement(descriptor, 8)
                    seen = seen or 0x100
                }
                9 -> {
                    rotationDegrees = input.decodeFloatElement(descriptor, 9)
                    seen = seen or 0x200
                }
                10 -> {
                    // Indices 10 to 14 are nullable, so an explicit null in the input is accepted
                    // and still sets the element's bit.
                    shapeType = input.decodeNullableSerializableElement(descriptor, 10, String.serializer(), shapeType)
                    seen = seen or 0x400
                }
                11 -> {
                    shapeBoundsLeft = input.decodeNullableSerializableElement(descriptor, 11, Float.serializer(), shapeBoundsLeft)
                    seen = seen or 0x800
                }
                12 -> {
                    shapeBoundsTop = input.decodeNullableSerializableElement(descriptor, 12, Float.serializer(), shapeBoundsTop)
                    seen = seen or 0x1000
                }
                13 -> {
                    shapeBoundsRight = input.decodeNullableSerializableElement(descriptor, 13, Float.serializer(), shapeBoundsRight)
                    seen = seen or 0x2000
                }
                14 -> {
                    shapeBoundsBottom = input.decodeNullableSerializableElement(descriptor, 14, Float.serializer(), shapeBoundsBottom)
                    seen = seen or 0x4000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // This runs only after DECODE_DONE and closes the structure opened by beginStructure, so
        // the decoder can continue with whatever encloses this element.
        input.endStructure(descriptor)
        // The bit mask tells the constructor which fields were read
        return PathElementData(
            seen,
            points,
            calligraphyPoints,
            colorArgb,
            strokeWidth,
            drawMode,
            brushType,
            translateX,
            translateY,
            scale,
            rotationDegrees,
            shapeType,
            shapeBoundsLeft,
            shapeBoundsTop,
            shapeBoundsRight,
            shapeBoundsBottom,
        )
    }

    /**
     * Returns serializers in descriptor order. The two list serializers are the same
     * PathElementData.childSerializers entries that deserialize and serialize cast for indices 0
     * and 1. Entries 10 to 14 are wrapped with nullable to match the nullable decode and encode
     * calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = PathElementData.childSerializers
        return arrayOf(
            serializers[0],
            serializers[1],
            Int.serializer(),
            Float.serializer(),
            String.serializer(),
            String.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            String.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer().nullable,
        )
    }

    /**
     * Writes elements 0 and 2 to 5 every time. Each optional element is written only when
     * shouldEncodeElementDefault returns true for its index or its value differs from the default
     * checked below. A stroke with no pending transform and no shape therefore produces only the
     * required elements, plus calligraphyPoints if non-empty, unless the format asks for defaults.
     */
    override fun serialize(encoder: Encoder, value: PathElementData) {
        val output = encoder.beginStructure(descriptor)
        val serializers = PathElementData.childSerializers
        output.encodeSerializableElement(descriptor, 0, serializers[0] as KSerializer<List<*>>, value.points)
        val calligraphyPoints = value.calligraphyPoints
        // The list is compared with an empty list by content, so any list with no entries is
        // skipped.
        if (output.shouldEncodeElementDefault(descriptor, 1) || calligraphyPoints != emptyList<Any?>()) {
            output.encodeSerializableElement(descriptor, 1, serializers[1] as KSerializer<List<*>>, calligraphyPoints)
        }
        output.encodeIntElement(descriptor, 2, value.colorArgb)
        output.encodeFloatElement(descriptor, 3, value.strokeWidth)
        output.encodeStringElement(descriptor, 4, value.drawMode)
        output.encodeStringElement(descriptor, 5, value.brushType)
        // The defaults checked are 0f for translateX, translateY and rotationDegrees, and 1f for
        // scale.
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.translateX.compareTo(0f) != 0) {
            output.encodeFloatElement(descriptor, 6, value.translateX)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.translateY.compareTo(0f) != 0) {
            output.encodeFloatElement(descriptor, 7, value.translateY)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.scale.compareTo(1f) != 0) {
            output.encodeFloatElement(descriptor, 8, value.scale)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.rotationDegrees.compareTo(0f) != 0) {
            output.encodeFloatElement(descriptor, 9, value.rotationDegrees)
        }
        // A null shape field is left out unless defaults are requested, in which case an explicit
        // null is written.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.shapeType != null) {
            output.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.shapeType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.shapeBoundsLeft != null) {
            output.encodeNullableSerializableElement(descriptor, 11, Float.serializer(), value.shapeBoundsLeft)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.shapeBoundsTop != null) {
            output.encodeNullableSerializableElement(descriptor, 12, Float.serializer(), value.shapeBoundsTop)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.shapeBoundsRight != null) {
            output.encodeNullableSerializableElement(descriptor, 13, Float.serializer(), value.shapeBoundsRight)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.shapeBoundsBottom != null) {
            output.encodeNullableSerializableElement(descriptor, 14, Float.serializer(), value.shapeBoundsBottom)
        }
        // Every element write must happen between beginStructure and this call.
        output.endStructure(descriptor)
    }
}
