/*
 * Encodes and decodes CanvasData as a five-element structure in which every element is optional.
 * Decoding starts each field at the data class default and overwrites it only when the matching
 * index arrives, so partial or empty input still yields a CanvasData. Encoding leaves out any
 * field equal to its default unless the format asks for defaults.
 */
package app.whiteboard.drawing

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object CanvasDataSerializer : GeneratedSerializer<CanvasData> {
    /**
     * Element positions 0 to 4 are the indices used by both deserialize and serialize, so
     * inserting or reordering an element means changing both methods.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app.example.whiteboard.data.CanvasData") {
          element("version", Int.serializer().descriptor, isOptional = true)
          element("pages", ListSerializer(PageData.serializer()).descriptor, isOptional = true)
          element("currentPageIndex", Int.serializer().descriptor, isOptional = true)
          element("viewportWidth", Float.serializer().descriptor, isOptional = true)
          element("viewportHeight", Float.serializer().descriptor, isOptional = true)
        }

    /**
     * Must list the serializers in the same order as the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer(), ListSerializer(PageData.serializer()), Int.serializer(), Float.serializer(), Float.serializer())

    override fun deserialize(decoder: Decoder): CanvasData {
        val desc: SerialDescriptor = descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(desc)
        var pages: List<PageData>? = null
        // Seeded with the data class defaults: input {} decodes to version 2, no pages, page 0 and
        // a 1080 by 1920 viewport.
        var currentPageIndex: Int = 0
        var viewportWidth: Float = 1080.0F
        var viewportHeight: Float = 1920.0F
        var version: Int = 2
        var decoding: Boolean = true
        while (decoding) {
            val index: Int = compositeDecoder.decodeElementIndex(desc)
            when (index) {
                CompositeDecoder.DECODE_DONE -> decoding = false
                0 -> version = compositeDecoder.decodeIntElement(desc, 0)
                // pages stays null until its key is read, and becomes an empty list when the
                // result is built.
                1 -> pages = compositeDecoder.decodeSerializableElement(desc, 1, ListSerializer(PageData.serializer()), pages)
                2 -> currentPageIndex = compositeDecoder.decodeIntElement(desc, 2)
                3 -> viewportWidth = compositeDecoder.decodeFloatElement(desc, 3)
                4 -> viewportHeight = compositeDecoder.decodeFloatElement(desc, 4)
                else -> throw SerializationException("Unknown field index: $index")
            }
        }
        compositeDecoder.endStructure(desc)
        return CanvasData(version, pages ?: emptyList(), currentPageIndex, viewportWidth, viewportHeight)
    }

    override fun serialize(encoder: Encoder, value: CanvasData) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        // shouldEncodeElementDefault reports whether the format wants defaults written. If it does
        // not, version 2 is skipped and version 3 is written.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 0) || value.version != 2) {
          compositeEncoder.encodeIntElement(desc, 0, value.version)
        }
        // List equality compares contents, so any empty list counts as the default and is omitted.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 1) || value.pages != emptyList<PageData>()) {
          compositeEncoder.encodeSerializableElement(desc, 1, ListSerializer(PageData.serializer()), value.pages)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 2) || value.currentPageIndex != 0) {
          compositeEncoder.encodeIntElement(desc, 2, value.currentPageIndex)
        }
        // Float compareTo gives 0 only for exactly 1080, so a width of 720 is written and a width
        // of 1080 is left out.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 3) || value.viewportWidth.compareTo(1080.0F) != 0) {
          compositeEncoder.encodeFloatElement(desc, 3, value.viewportWidth)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 4) || value.viewportHeight.compareTo(1920.0F) != 0) {
          compositeEncoder.encodeFloatElement(desc, 4, value.viewportHeight)
        }
        compositeEncoder.endStructure(desc)
    }
}
