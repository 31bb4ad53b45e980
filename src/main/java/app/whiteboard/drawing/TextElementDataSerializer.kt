/*
 * Kotlin serialization serializer for TextElementData with nine indexed elements. Text, position,
 * colour and text size are required, while translation, scale and rotation are optional. The
 * file-level suppression opens the library's internal serializer types. serialize always writes
 * the required fields, and writes the optional ones only when they differ from 0, 0, 1 and 0 or
 * when the format asks for defaults. deserialize reads elements in any order, keeps a presence
 * mask, and passes that mask with all the values to the TextElementData constructor.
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
object TextElementDataSerializer : GeneratedSerializer<app.whiteboard.drawing.TextElementData> {
    /**
     * The true flag marks the last four elements as optional, which is what lets serialize leave
     * them out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("app.example.whiteboard.data.TextElementData", this, 9).apply {
            addElement("text", false)
            addElement("positionX", false)
            addElement("positionY", false)
            addElement("colorArgb", false)
            addElement("textSize", false)
            addElement("translateX", true)
            addElement("translateY", true)
            addElement("scale", true)
            addElement("rotationDegrees", true)
        }

    /**
     * This must list one serializer per element in index order; index 3 is Int because colorArgb
     * is an Int.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val floatSerializer = Float.serializer()
        return arrayOf(
            String.serializer(),
            floatSerializer,
            floatSerializer,
            Int.serializer(),
            floatSerializer,
            floatSerializer,
            floatSerializer,
            floatSerializer,
            floatSerializer,
        )
    }

    override fun serialize(encoder: Encoder, value: app.whiteboard.drawing.TextElementData) {
        encoder.beginStructure(descriptor).apply {
            encodeStringElement(descriptor, 0, value.text)
            encodeFloatElement(descriptor, 1, value.positionX)
            encodeFloatElement(descriptor, 2, value.positionY)
            encodeIntElement(descriptor, 3, value.colorArgb)
            encodeFloatElement(descriptor, 4, value.textSize)
            // compareTo orders floats by sign as well, so -0f counts as different from 0f and is
            // written, and a scale of exactly 1f is skipped unless defaults are requested.
            if (shouldEncodeElementDefault(descriptor, 5) || value.translateX.compareTo(0f) != 0) encodeFloatElement(descriptor, 5, value.translateX)
            if (shouldEncodeElementDefault(descriptor, 6) || value.translateY.compareTo(0f) != 0) encodeFloatElement(descriptor, 6, value.translateY)
            if (shouldEncodeElementDefault(descriptor, 7) || value.scale.compareTo(1f) != 0) encodeFloatElement(descriptor, 7, value.scale)
            if (shouldEncodeElementDefault(descriptor, 8) || value.rotationDegrees.compareTo(0f) != 0) encodeFloatElement(descriptor, 8, value.rotationDegrees)
            endStructure(descriptor)
        }
    }

    override fun deserialize(decoder: Decoder): app.whiteboard.drawing.TextElementData =
        decoder.beginStructure(descriptor).run {
            // When a field is absent, text stays null and the other fields keep these
            // placeholders; scale starts at 0f here, not at the 1f that serialize treats as its
            // default.
            var text: String? = null
            var positionX = 0f
            var positionY = 0f
            var colorArgb = 0
            var textSize = 0f
            var translateX = 0f
            var translateY = 0f
            var scale = 0f
            var rotationDegrees = 0f
            // Element n sets bit 1 shl n, from 0x01 for text to 0x100 for rotationDegrees; for
            // example, text, position, colour and size alone give 0x1F.
            var bits = 0

            loop@ while (true) {
                // Elements may arrive in any order, and a repeated one overwrites the earlier
                // value and sets the same bit again.
                when (val index = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }

                    0 -> {
                        text = decodeStringElement(descriptor, 0)
                        bits = bits or 0x01
                    }

                    1 -> {
                        positionX = decodeFloatElement(descriptor, 1)
                        bits = bits or 0x02
                    }

                    2 -> {
                        positionY = decodeFloatElement(descriptor, 2)
                        bits = bits or 0x04
                    }

                    3 -> {
                        colorArgb = decodeIntElement(descriptor, 3)
                        bits = bits or 0x08
                    }

                    4 -> {
                        textSize = decodeFloatElement(descriptor, 4)
                        bits = bits or 0x10
                    }

                    5 -> {
                        translateX = decodeFloatElement(descriptor, 5)
                        bits = bits or 0x20
                    }

                    6 -> {
                        translateY = decodeFloatElement(descriptor, 6)
                        bits = bits or 0x40
                    }

                    7 -> {
                        scale = decodeFloatElement(descriptor, 7)
                        bits = bits or 0x80
                    }

                    8 -> {
                        rotationDegrees = decodeFloatElement(descriptor, 8)
                        bits = bits or 0x100
                    }

                    else -> throw UnknownFieldException(index)
                }
            }

            // endStructure must follow the loop so the decoder can finish the structure before the
            // object is built.
            endStructure(descriptor)
            // The mask goes first, followed by the nine values in index order.
            app.whiteboard.drawing.TextElementData(
                bits,
                text,
                positionX,
                positionY,
                colorArgb,
                textSize,
                translateX,
                translateY,
                scale,
                rotationDegrees,
            )
        }
}
