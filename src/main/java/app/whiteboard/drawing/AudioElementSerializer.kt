/*
 * Reads and writes an audio element as a structure with one element, index 0, holding
 * AudioElementData. Decoding loops over element indices until the decoder reports the structure
 * done, and records in a bit mask whether index 0 appeared. It builds AudioElementSpec only when
 * that bit is set.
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
 * Serializer for AudioElementSpec with one required "data" element. Its serial name "audio" is the
 * discriminator used by ElementData.
 */
@OptIn(InternalSerializationApi::class)
object AudioElementSerializer : GeneratedSerializer<AudioElementSpec> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("audio") {
          element("data", AudioElementDataSerializer.descriptor, isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AudioElementDataSerializer)

    /**
     * Any index other than 0 or DECODE_DONE throws SerializationException, so the structure may
     * hold nothing but the data element.
     */
    override fun deserialize(decoder: Decoder): AudioElementSpec {
        val desc: SerialDescriptor = descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(desc)
        var seen: Int = 0
        var data: AudioElementData? = null
        var decoding: Boolean = true
        while (decoding) {
            val index: Int = compositeDecoder.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> {
                    // The earlier value is passed in, so if "data" repeats, the decoder receives
                    // the first result and can merge it or replace it.
                    data = compositeDecoder.decodeSerializableElement(desc, 0, AudioElementDataSerializer, data)
                    seen = 1
                }
                else -> throw SerializationException("Unknown field index: $index")
            }
        }
        compositeDecoder.endStructure(desc)
        // "data" is required
        if ((seen and 1) != 1) {
            // Reached when the input ends without "data": seen 0 checked against mask 1 makes the
            // exception name that element.
            throwMissingFieldException(seen, 1, desc)
        }
        // Non-null here because seen is set only right after data is assigned.
        return AudioElementSpec(data!!)
    }

    /**
     * Always writes data, since the element has no default to skip.
     */
    override fun serialize(encoder: Encoder, value: AudioElementSpec) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        compositeEncoder.encodeSerializableElement(desc, 0, AudioElementDataSerializer, value.data)
        compositeEncoder.endStructure(desc)
    }
}
