package app.canvas.codec

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.unit.IntOffset

/** Builds the geometry values the canvas actions draw with. */
object PointCodec {
    fun toOffset(x: Float, y: Float): Offset = Offset(x, y)
}

object SizeCodec {
    fun toSize(width: Float, height: Float): Size = Size(width, height)
}

object PackedSizeCodec {
    /** The size of an IntSize given as its packed value: width in the upper 32 bits, height below. */
    fun toPackedSize(packed: Long): Size = Size((packed shr 32).toInt().toFloat(), packed.toInt().toFloat())
}

object CornerRadiusCodec {
    fun toCornerRadius(x: Float, y: Float): CornerRadius = CornerRadius(x, y)
}

object IntOffsetCodec {
    fun toIntOffset(x: Int, y: Int): IntOffset = IntOffset(x, y)
}

/** The font of text elements: the device's sans-serif, which also covers Chinese. */
object DefaultFontFamily {
    fun font(): Font = Font(DeviceFontFamilyName("sans-serif"))
}
