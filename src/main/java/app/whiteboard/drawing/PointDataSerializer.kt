/*
 * Kotlin serialization serializer that maps a PointSpec to a structure of two floats, x and y, and
 * back. The file-level suppression makes the library's internal serializer types reachable.
 * Element indices 0 and 1 come from the descriptor and must match the indices used when encoding
 * and decoding. Decoding collects a presence mask alongside the values and passes it to the
 * PointSpec constructor.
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
object PointDataSerializer : GeneratedSerializer<PointSpec> {
    /**
     * Both elements are required, and formats that record a type identify it by this serial name
     * rather than by the Kotlin class name.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app.example.whiteboard.data.PointData", this, 2).apply {
            addElement("x", false)
            addElement("y", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(Float.serializer(), Float.serializer())

    override fun serialize(encoder: Encoder, value: PointSpec) {
        encoder.beginStructure(descriptor).apply {
            encodeFloatElement(descriptor, 0, value.x)
            encodeFloatElement(descriptor, 1, value.y)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): PointSpec = decoder.beginStructure(descriptor).run {
        var x = 0f
        var y = 0f
        // Bits 0x01 and 0x02 mark x and y as read; an absent field stays 0f with its bit clear.
        var bits = 0
        loop@ while (true) {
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

                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // Here the mask is the last argument, after x and y.
        PointSpec(x, y, bits)
    }
}
