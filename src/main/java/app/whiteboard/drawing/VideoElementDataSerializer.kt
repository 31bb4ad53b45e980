/*
 * Encodes and decodes VideoElementData as nine elements: the first five are required and the last
 * four are optional, with the data class defaults. Decoding records each required element it reads
 * as one bit in seen and fails after the structure ends unless all five bits are set. Optional
 * fields keep their starting defaults when absent. Encoding always writes the required five, and
 * writes an optional one only if it differs from its default or the format asks for defaults.
 */
package app.whiteboard.drawing

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object VideoElementDataSerializer : GeneratedSerializer<VideoElementData> {
    /**
     * Element positions are the indices matched in deserialize and serialize and also the bit
     * positions in seen, so all three must change together.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app.example.whiteboard.data.VideoElementData") {
          element("uri", String.serializer().descriptor, isOptional = false)
          element("thumbnailPath", String.serializer().descriptor, isOptional = false)
          element("width", Float.serializer().descriptor, isOptional = false)
          element("height", Float.serializer().descriptor, isOptional = false)
          element("durationText", String.serializer().descriptor, isOptional = false)
          element("translateX", Float.serializer().descriptor, isOptional = true)
          element("translateY", Float.serializer().descriptor, isOptional = true)
          element("scale", Float.serializer().descriptor, isOptional = true)
          element("rotationDegrees", Float.serializer().descriptor, isOptional = true)
        }

    /**
     * Same order as the descriptor elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), Float.serializer(), Float.serializer(), String.serializer(), Float.serializer(), Float.serializer(), Float.serializer(), Float.serializer())

    override fun deserialize(decoder: Decoder): VideoElementData {
      val desc = descriptor
      val compositeDecoder = decoder.beginStructure(desc)
      // Bit i marks required element i: uri 1, thumbnailPath 2, width 4, height 8, durationText
      // 16, and all five together make 31.
      var seen = 0
      var uri : String? = null
      var thumbnailPath : String? = null
      // width and height start at 0 only so that they have a value; they reach the result only
      // once their bits are set.
      var width : Float = 0F
      var height : Float = 0F
      var durationText : String? = null
      var translateX : Float = 0F
      var translateY : Float = 0F
      // The starting values of the optional fields equal the data class defaults, so absent keys
      // give the same result as the constructor.
      var scale : Float = 1F
      var rotationDegrees : Float = 0F

      var decoding = true
      while (decoding) {
        val index = compositeDecoder.decodeElementIndex(desc)
        when (index) {
          CompositeDecoder.DECODE_DONE -> decoding = false
          0 -> { uri = compositeDecoder.decodeStringElement(desc, 0); seen = seen or 1 }
          1 -> { thumbnailPath = compositeDecoder.decodeStringElement(desc, 1); seen = seen or 2 }
          2 -> { width = compositeDecoder.decodeFloatElement(desc, 2); seen = seen or 4 }
          3 -> { height = compositeDecoder.decodeFloatElement(desc, 3); seen = seen or 8 }
          4 -> { durationText = compositeDecoder.decodeStringElement(desc, 4); seen = seen or 0x10 }
          5 -> translateX = compositeDecoder.decodeFloatElement(desc, 5)
          6 -> translateY = compositeDecoder.decodeFloatElement(desc, 6)
          7 -> scale = compositeDecoder.decodeFloatElement(desc, 7)
          8 -> rotationDegrees = compositeDecoder.decodeFloatElement(desc, 8)
          else -> throw SerializationException("Unknown field index: $index")
        }
      }

      compositeDecoder.endStructure(desc)
      // The first five elements are required
      if ((seen and 31) != 31) {
        throwMissingFieldException(seen, 31, desc)
      }
      // Each !! holds because the mask check above guarantees that uri, thumbnailPath and
      // durationText were assigned.
      return VideoElementData(
        uri!!, // uri
        thumbnailPath!!, // thumbnailPath
        width, // width
        height, // height
        durationText!!, // durationText
        translateX, // translateX
        translateY, // translateY
        scale, // scale
        rotationDegrees, // rotationDegrees
      )
    }

    override fun serialize(encoder: Encoder, value: VideoElementData) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        // Required elements are written unconditionally.
        compositeEncoder.encodeStringElement(desc, 0, value.uri)
        compositeEncoder.encodeStringElement(desc, 1, value.thumbnailPath)
        compositeEncoder.encodeFloatElement(desc, 2, value.width)
        compositeEncoder.encodeFloatElement(desc, 3, value.height)
        compositeEncoder.encodeStringElement(desc, 4, value.durationText)
        // Float compareTo treats -0.0f as less than 0.0f, so a translateX of -0.0f is still
        // written. Exactly 0.0f is skipped unless defaults are requested.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 5) || value.translateX.compareTo(0.0f) != 0) {
          compositeEncoder.encodeFloatElement(desc, 5, value.translateX)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 6) || value.translateY.compareTo(0.0f) != 0) {
          compositeEncoder.encodeFloatElement(desc, 6, value.translateY)
        }
        // Scale is skipped only when it is exactly 1.0f; a value of 0.5f or 2f is written.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 7) || value.scale.compareTo(1.0f) != 0) {
          compositeEncoder.encodeFloatElement(desc, 7, value.scale)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 8) || value.rotationDegrees.compareTo(0.0f) != 0) {
          compositeEncoder.encodeFloatElement(desc, 8, value.rotationDegrees)
        }
        compositeEncoder.endStructure(desc)
    }
}
