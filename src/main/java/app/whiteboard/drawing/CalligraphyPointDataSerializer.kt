/*
 * Kotlin serialization serializer that writes a CurveSpec as a structure of three floats, x, y and
 * width, and reads it back. The file-level suppression lets it use the library's internal
 * GeneratedSerializer and PluginGeneratedSerialDescriptor types. The descriptor fixes element
 * indices 0 to 2, and serialize and deserialize must use those same indices. Deserialize also
 * records which indices it saw in a bit mask and hands that mask to the CurveSpec constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.whiteboard.drawing

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object CalligraphyPointDataSerializer : GeneratedSerializer<CurveSpec> {
    /**
     * All three elements are marked required, and their order here defines the indices used below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app.example.whiteboard.data.CalligraphyPointData", this, 3).apply {
            addElement("x", false)
            addElement("y", false)
            addElement("width", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val floatSerializer = Float.serializer()
        return arrayOf(floatSerializer, floatSerializer, floatSerializer)
    }

    override fun serialize(encoder: Encoder, value: CurveSpec) {
        encoder.beginStructure(descriptor).apply {
            encodeFloatElement(descriptor, 0, value.x)
            encodeFloatElement(descriptor, 1, value.y)
            encodeFloatElement(descriptor, 2, value.width)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): CurveSpec = decoder.beginStructure(descriptor).run {
        var x = 0f
        var y = 0f
        var width = 0f
        // Bits 0x01, 0x02 and 0x04 mark x, y and width as read; a field that never arrives leaves
        // its bit clear and its value at 0f.
        var bits = 0
        loop@ while (true) {
            // Any index outside 0 to 2 aborts decoding with UnknownFieldException.
            when (val index = decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    x = decodeFloatElement(descriptor, 0)
                    bits = bits or 0x01
                }

                1 -> {
                    y = decodeFloatElement(descriptor, 1)
                    bits = bits or 0x02
                }

                2 -> {
                    width = decodeFloatElement(descriptor, 2)
                    bits = bits or 0x04
                }

                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // Unlike PointSpec, CurveSpec takes the mask as its first argument.
        CurveSpec(bits, x, y, width)
    }
}
