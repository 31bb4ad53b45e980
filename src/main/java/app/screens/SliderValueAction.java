/*
 * Applies one slider value: invoke writes the stored float into the shared state, then passes it
 * to the view model's brush update as the only non-null argument. The state is written first, so
 * it changes even if updateBrush throws.
 */
package app.screens;

import app.canvas.EditorViewModel;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stores the slider value in the state and applies it to the brush.
 */
public final class SliderValueAction implements Function0 {
    public final float value;
    public final EditorViewModel viewModel;
    public final MutableState sliderState;

    public SliderValueAction(float value, EditorViewModel viewModel, MutableState sliderState) {
        this.value = value;
        this.viewModel = viewModel;
        this.sliderState = sliderState;
    }

    @Override
    public final Object invoke() {
        sliderState.setValue(value);
        viewModel.updateBrush(value, null, null, null);
        return Unit.INSTANCE;
    }
}
