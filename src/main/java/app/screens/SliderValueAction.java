package app.screens;

import app.canvas.EditorViewModel;
import java.util.List;

/**
 * Stores the slider value in the state and applies it to the brush.
 */
public final class SliderValueAction implements e3.a_2 {
    public final float value;
    public final EditorViewModel page;
    public final I.k0_2 sliderState;

    public SliderValueAction(float value, EditorViewModel page, I.k0_2 sliderState) {
        this.value = value;
        this.page = page;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke() {
        List list = EditorToolbarKt.PaletteColors;
        float value = this.value;
        Float f2 = Float.valueOf(value);
        // The state is set before the brush, and the brush gets only the size; the other brush
        // arguments are null.
        sliderState.setValue(f2);
        Float f3 = Float.valueOf(value);
        EditorViewModel.updateBrush(page, f3, null, null, null, 0xe);
        return R2.v_2.a;
    }
}
