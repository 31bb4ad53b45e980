package Y

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object F {
    val a: Shape = RectangleShape

    /** The colour of an ARGB value. */
    fun c(argb: Long): Color = Color(argb)
}
