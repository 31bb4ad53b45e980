/*
 * Adapts one stored value and a callback to a Compose (Composer, Integer) function, with the mode
 * picking the target. Mode 0 draws EditorToolbarKt.PenOptions, mode 1 draws
 * StressTestUiKt.EditorSettingsDialog and any other mode draws StressTestUiKt.OptionLabel. Every
 * branch forwards the callback and the stored change flags with bit 0 set.
 */
package app.screens;

import app.canvas.EditorViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the pen options (mode 0), the settings dialog (mode 1)
 * or an option label (other modes).
 */
public final class SectionActionLambda implements Function2 {
    public final int mode;
    /**
     * This must be an EditorViewModel for modes 0 and 1 and a String for any other mode; a
     * mismatch makes invoke throw ClassCastException.
     */
    public final Object value;
    public final Function0 onClick;
    public final int changed;

    public SectionActionLambda(Object value, Function0 onClick, int changed, int mode) {
        this.mode = mode;
        this.value = value;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        Composer $composer = (Composer) p1;
        Integer $parameter = (Integer) p2;

        switch (mode) {
            case 0: {
                // Unboxing throws NullPointerException when p2 is null; the number itself is not
                // used.
                $parameter.intValue();
                // The caller's flags with bit 0 forced on, e.g. 4 becomes 5.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                EditorToolbarKt.PenOptions((EditorViewModel) value, onClick, $composer, $changed);
                return Unit.INSTANCE;
            }
            case 1: {
                $parameter.intValue();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                StressTestUiKt.EditorSettingsDialog((EditorViewModel) value, onClick, $composer, $changed);
                return Unit.INSTANCE;
            }
            default: {
                // As in the other modes, this fails only when p2 is null.
                $parameter.getClass();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(changed | 0x1);
                StressTestUiKt.OptionLabel((String) value, onClick, $composer, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
