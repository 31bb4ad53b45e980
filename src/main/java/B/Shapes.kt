package B

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

object e_2 {
    /** Rounded corners of [radius] dp. */
    fun a(radius: Int): Shape = RoundedCornerShape(radius.dp)
}
