/*
 * Writes PdfElementData out and reads it back by hand, in the layout a plugin-made serializer
 * would use. The descriptor names eight fields. The first four, image paths, width, height and
 * current page, are required. The four transform floats are optional, with defaults 0, 0, 1 and 0.
 * deserialize tracks what it has read in a bitmask and rejects input that lacks any required
 * field. serialize always writes the required four, and writes each transform value only when it
 * differs from its default or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.whiteboard.drawing

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object PdfElementDataSerializer : GeneratedSerializer<PdfElementData> {
    /**
     * A single list serializer used by childSerializers, by decoding and by encoding of
     * imagePaths.
     */
    private val imagePathsSerializer = ListSerializer(String.serializer())

    /**
     * The index order here binds every other member. Index 3 is currentPage, and indices 4 to 7
     * are the transform.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("app.example.whiteboard.data.PdfElementData") {
        element("imagePaths", ListSerializer(String.serializer()).descriptor, isOptional = false)
        element("width", Float.serializer().descriptor, isOptional = false)
        element("height", Float.serializer().descriptor, isOptional = false)
        element("currentPage", Int.serializer().descriptor, isOptional = false)
        element("translateX", Float.serializer().descriptor, isOptional = true)
        element("translateY", Float.serializer().descriptor, isOptional = true)
        element("scale", Float.serializer().descriptor, isOptional = true)
        element("rotationDegrees", Float.serializer().descriptor, isOptional = true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        imagePathsSerializer,
        Float.serializer(),
        Float.serializer(),
        Int.serializer(),
        Float.serializer(),
        Float.serializer(),
        Float.serializer(),
        Float.serializer()
    )

    override fun deserialize(decoder: Decoder): PdfElementData {
        val composite = decoder.beginStructure(descriptor)
        // Bits 0 to 3 mark the required fields, and bits 4 to 7 mark the optional transform
        // fields.
        var seen = 0
        // width, height and currentPage start as placeholders. The required-field check below
        // stops any of them from reaching the result without having been read.
        var currentPage = 0
        var imagePaths: List<String>? = null
        var width = 0f
        var height = 0f
        var translateX = 0f
        var translateY = 0f
        var scale = 1f
        var rotationDegrees = 0f
        // Keeps reading until the decoder returns DECODE_DONE, taking fields in whatever order
        // they arrive.
        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    // Passes the list read so far, or null, as the previous value for the list
                    // serializer.
                    imagePaths = composite.decodeSerializableElement(descriptor, 0, imagePathsSerializer, imagePaths)
                    seen = seen or 1
                }
                1 -> {
                    width = composite.decodeFloatElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    height = composite.decodeFloatElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    currentPage = composite.decodeIntElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    translateX = composite.decodeFloatElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    translateY = composite.decodeFloatElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    scale = composite.decodeFloatElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    rotationDegrees = composite.decodeFloatElement(descriptor, 7)
                    seen = seen or 0x80
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        // imagePaths, width, height and currentPage are required
        if ((seen and 0xf) != 0xf) {
            // For example, input lacking currentPage leaves seen at 0x7 against the mask 0xf, so
            // this throws.
            throwMissingFieldException(seen, 0xf, descriptor)
        }
        // imagePaths!! holds here because bit 0 is set only where imagePaths is assigned.
        return PdfElementData(imagePaths!!, width, height, currentPage, translateX, translateY, scale, rotationDegrees)
    }

    override fun serialize(encoder: Encoder, value: PdfElementData) {
        val composite = encoder.beginStructure(descriptor)
        // The required fields are always written, in index order.
        composite.encodeSerializableElement(descriptor, 0, imagePathsSerializer, value.imagePaths)
        composite.encodeFloatElement(descriptor, 1, value.width)
        composite.encodeFloatElement(descriptor, 2, value.height)
        composite.encodeIntElement(descriptor, 3, value.currentPage)
        // An optional float is skipped only when compareTo finds it equal to its default and the
        // format does not ask for defaults. For example, translateX 0f under default settings is
        // left out and decodes back as 0f.
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.translateX.compareTo(0f) != 0) {
            composite.encodeFloatElement(descriptor, 4, value.translateX)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.translateY.compareTo(0f) != 0) {
            composite.encodeFloatElement(descriptor, 5, value.translateY)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.scale.compareTo(1f) != 0) {
            // The default for scale is 1f, so a scale of exactly 1f is the value omitted.
            composite.encodeFloatElement(descriptor, 6, value.scale)
        }
        // rotationDegrees is written whenever it is not exactly 0f, which includes -0f, since
        // compareTo orders -0f below 0f.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.rotationDegrees.compareTo(0f) != 0) {
            composite.encodeFloatElement(descriptor, 7, value.rotationDegrees)
        }
        composite.endStructure(descriptor)
    }
}
