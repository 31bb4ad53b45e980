package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Modifier.padding as the compiled code calls it, sizes in dp; the mask of defaulted sides is not read. */
object c_2 {
    @JvmStatic
    fun c(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
}
