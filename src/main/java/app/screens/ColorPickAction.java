/*
 * Applies a palette pick. invoke reads EditorToolbarKt.PaletteColors at the stored index and
 * stores the color's value, passed through ColorUtils.value and ColorUtils.box, in the shared
 * state. It then hands the same palette color to the view model's brush as the only non-null
 * argument.
 */
package app.screens;

import androidx.compose.ui.graphics.Color;
import app.canvas.ColorUtils;
import app.canvas.EditorViewModel;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stores the palette color at the index in the state and applies it to the brush.
 */
public final class ColorPickAction implements Function0 {
    public final int index;
    public final EditorViewModel viewModel;
    public final MutableState colorState;

    public ColorPickAction(int index, MutableState colorState, EditorViewModel viewModel) {
        this.index = index;
        this.viewModel = viewModel;
        this.colorState = colorState;
    }

    @Override
    public final Object invoke() {
        List list = EditorToolbarKt.PaletteColors;
        // The index must lie within PaletteColors; otherwise List.get throws
        // IndexOutOfBoundsException before either update happens.
        int idx = index;
        Color color = (Color) list.get(idx);
        long value = ColorUtils.value(color);
        Object boxed = ColorUtils.box(value);
        colorState.setValue(boxed);
        List list2 = EditorToolbarKt.PaletteColors;
        Color paletteColor = (Color) list2.get(idx);
        viewModel.updateBrush(null, paletteColor, null, null);
        return Unit.INSTANCE;
    }
}
