package app.canvas

import androidx.compose.ui.graphics.Color

/** Colours of the selection frame and its handles. */
object SelectionStyle {
    val accent = Color(0xFF2196F3)
    val handleFill = Color.White
    val handleBorder = accent
}
