package app.canvas.codec

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font

/** The font of text elements: the device's sans-serif, which also covers Chinese. */
object DefaultFontFamily {
    fun font(): Font = Font(DeviceFontFamilyName("sans-serif"))
}
