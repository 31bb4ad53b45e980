package app.screens;

import app.canvas.EditorViewModel;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stores the slider value in the state and applies it to the brush.
 */
public final class SliderValueAction implements Function0 {
    public final float value;
    public final EditorViewModel page;
    public final MutableState sliderState;

    public SliderValueAction(float value, EditorViewModel page, MutableState sliderState) {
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
        page.updateBrush(f3, null, null, null);
        return Unit.INSTANCE;
    }
}
