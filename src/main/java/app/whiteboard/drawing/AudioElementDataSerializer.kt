/*
 * Writes AudioElementData out and reads it back, following the same layout as a plugin-made
 * serializer. descriptor fixes seven fields in index order. deserialize reads them in whatever
 * order the decoder returns them and marks each one in a bitmask. serialize always writes the
 * three strings, and writes each float only when it differs from its default or the format asks
 * for defaults. The suppression gives the file access to the library's internal
 * throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.whiteboard.drawing

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AudioElementDataSerializer : GeneratedSerializer<AudioElementData> {
    /**
     * The element order sets the indices that childSerializers, deserialize and serialize all use.
     * Reordering one of them without the others would put values into the wrong fields.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("app.example.whiteboard.data.AudioElementData") {
        element("uri", String.serializer().descriptor, isOptional = false)
        element("title", String.serializer().descriptor, isOptional = false)
        element("durationText", String.serializer().descriptor, isOptional = false)
        element("translateX", Float.serializer().descriptor, isOptional = true)
        element("translateY", Float.serializer().descriptor, isOptional = true)
        element("scale", Float.serializer().descriptor, isOptional = true)
        element("rotationDegrees", Float.serializer().descriptor, isOptional = true)
    }

    /**
     * One serializer per descriptor element, listed in the same index order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        Float.serializer(),
        Float.serializer(),
        Float.serializer(),
        Float.serializer()
    )

    override fun deserialize(decoder: Decoder): AudioElementData {
        val composite = decoder.beginStructure(descriptor)
        // Bit i is set once element i has been read. Bits 0 to 2 belong to the required strings,
        // which gives the 0x7 mask checked below.
        var seen = 0
        var uri: String? = null
        var title: String? = null
        var durationText: String? = null
        // These are the values kept when an optional float is absent from the input.
        var translateX = 0f
        var translateY = 0f
        var scale = 1f
        var rotationDegrees = 0f
        var reading = true
        while (reading) {
            // Any index outside 0 to 6 throws UnknownFieldException. If an index appears twice,
            // the later value replaces the earlier one.
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    uri = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    title = composite.decodeStringElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    durationText = composite.decodeStringElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    translateX = composite.decodeFloatElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    translateY = composite.decodeFloatElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    scale = composite.decodeFloatElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    rotationDegrees = composite.decodeFloatElement(descriptor, 6)
                    seen = seen or 0x40
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // uri, title and durationText are required
        if ((seen and 0x7) != 0x7) {
            // Reports which required fields are missing. For example, input with uri and
            // durationText but no title leaves seen at 0b101 against the mask 0b111.
            throwMissingFieldException(seen, 0x7, descriptor)
        }
        // The !! here cannot fail, because each required bit is set only in the branch that
        // assigns that field.
        return AudioElementData(
            uri = uri!!,
            title = title!!,
            durationText = durationText!!,
            translateX = translateX,
            translateY = translateY,
            scale = scale,
            rotationDegrees = rotationDegrees
        )
    }

    override fun serialize(encoder: Encoder, value: AudioElementData) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.uri)
        composite.encodeStringElement(descriptor, 1, value.title)
        composite.encodeStringElement(descriptor, 2, value.durationText)
        // Uses compareTo rather than ==, so -0f, which compareTo orders below 0f, is still
        // written. An exact 0f is skipped unless shouldEncodeElementDefault returns true.
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.translateX.compareTo(0f) != 0) {
            composite.encodeFloatElement(descriptor, 3, value.translateX)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.translateY.compareTo(0f) != 0) {
            composite.encodeFloatElement(descriptor, 4, value.translateY)
        }
        // The default for scale is 1f, so a scale of exactly 1f is the value left out here.
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.scale.compareTo(1f) != 0) {
            composite.encodeFloatElement(descriptor, 5, value.scale)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.rotationDegrees.compareTo(0f) != 0) {
            composite.encodeFloatElement(descriptor, 6, value.rotationDegrees)
        }
        composite.endStructure(descriptor)
    }
}
