package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * What ModeMenuContent shows: the pen dialog's palette and widths, its labels and swatches, called
 * with an explicit composer.
 */
object ModeMenu {
    val paletteColors: List<Color> get() = PaletteColors

    val thicknessOptions: List<Float> get() = StrokeWidths

    fun modeOption(label: String, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
        composeWith(composer, changed) { SelectableLabel(label, selected, onClick) }

    fun colorOption(color: Color, selected: Boolean, onClick: () -> Unit, composer: Composer, changed: Int) =
        composeWith(composer, changed) { ColorSwatch(color, selected, onClick) }
}

/** Draws a width swatch the way StwCanvas does: a centred dot of the current colour. */
class ThicknessPreview(private val thickness: Float, private val colorState: MutableState<Color>) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawCircle(colorState.value, (thickness / 2.0f).coerceIn(2.0f, 10.0f), scope.center)
    }
}
