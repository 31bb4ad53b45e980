/*
 * Draws a preview dot for the current pen width and colour.
 */
package app.screens

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

// Centered dot previewing the current stroke width and color
@Composable
fun StwCanvas(
    modifier: Modifier,
    strokeWidth: Float,
    strokeColor: MutableState<Color>,
) {
    Canvas(modifier = modifier) {
        // The radius is half the width, clamped to 2..10: width 30 gives 15, drawn as 10; width 1
        // gives 0.5, drawn as 2.
        drawCircle(
            color = strokeColor.value,
            radius = (strokeWidth / 2.0f).coerceIn(2.0f, 10.0f),
            center = Offset(size.width / 2, size.height / 2),
        )
    }
}
