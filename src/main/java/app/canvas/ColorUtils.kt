package app.canvas

import androidx.compose.ui.graphics.Color

/** Text and switch colours of the settings screens, and Color boxing for the Java click actions. */
object ColorUtils {
    val primaryText = Color.White
    val secondaryText = Color(0xFF999999)
    val switchThumbOff = Color(0xFFCCCCCC)
    val switchTrackOff = Color(0xFF555555)

    /** The boxed Color of a packed Color value. */
    @JvmStatic
    fun box(value: Long): Any = Color(value.toULong())

    /** The packed value of a boxed Color. */
    @JvmStatic
    fun value(color: Any): Long = (color as Color).value.toLong()
}
