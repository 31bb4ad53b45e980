package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Modifier.padding as the compiled code calls it, sizes in dp; the mask of defaulted sides is not read. */
object c_2 {
    @JvmStatic
    fun c(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

    fun e(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        modifier.padding(horizontal.dp, vertical.dp)

    fun f(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(start.dp, top.dp, end.dp, bottom.dp)
}

/** Modifier sizes as the compiled code calls them, in dp. */
object d_2 {
    fun e(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    fun f(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

    fun j(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
}
