package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** Modifier.background and Modifier.clickable as the compiled code calls them. */
object a_2 {
    fun a(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)

    fun d(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)
}
