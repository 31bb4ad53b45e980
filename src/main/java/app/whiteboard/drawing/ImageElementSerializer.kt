/*
 * Handles an image element as a structure with a single required element at index 0 holding
 * ImageData. deserialize walks the element indices until DECODE_DONE and notes in seen whether
 * index 0 was read. Only then does it construct ImageElementSpec.
 */
package app.whiteboard.drawing

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for ImageElementSpec with one required "data" element. Its serial name "image" is its
 * discriminator in the ElementData sealed serializer.
 */
@OptIn(InternalSerializationApi::class)
object ImageElementSerializer : GeneratedSerializer<ImageElementSpec> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("image") {
          element("data", ImageDataSerializer.descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ImageDataSerializer)

    /**
     * Any index other than 0 or DECODE_DONE raises SerializationException.
     */
    override fun deserialize(decoder: Decoder): ImageElementSpec {
        val desc: SerialDescriptor = descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(desc)
        var seen: Int = 0
        var data: ImageData? = null
        var decoding: Boolean = true
        while (decoding) {
            val index: Int = compositeDecoder.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    // The previous value is passed along, so a repeated "data" entry can be merged
                    // into or replace what was already read.
                    data = compositeDecoder.decodeSerializableElement(desc, 0, ImageDataSerializer, data)
                    seen = 1
                }
                else -> throw SerializationException("Unknown field index: $index")
            }
        }
        compositeDecoder.endStructure(desc)
        // "data" is required
        if ((seen and 1) != 1) {
            // Runs when the input ends before "data" appears: seen 0 checked against mask 1
            // identifies that element as missing.
            throwMissingFieldException(seen, 1, desc)
        }
        // The non-null assertion holds because seen becomes 1 only after data is assigned.
        return ImageElementSpec(data!!)
    }

    /**
     * No default check, because the single required element is always written.
     */
    override fun serialize(encoder: Encoder, value: ImageElementSpec) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        compositeEncoder.encodeSerializableElement(desc, 0, ImageDataSerializer, value.data)
        compositeEncoder.endStructure(desc)
    }
}
