package app.canvas.codec

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/**
 * The canvas view: a canvas point p shows on screen at translation + p * scale. size is the
 * canvas's size on screen, null until it has been measured.
 */
class CanvasState {
    val scale = mutableFloatStateOf(1f)
    var translation by mutableStateOf(Offset.Zero)
    var size by mutableStateOf<Size?>(null)
}
