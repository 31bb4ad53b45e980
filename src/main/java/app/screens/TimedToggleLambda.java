/*
 * Captures a color, a selection flag and a click callback so EditorToolbarKt.ColorSwatch can be
 * drawn later as a (Composer, Integer) function. invoke ignores the Integer beyond a cast, passes
 * the fields on in constructor order and uses a fixed change-flag constant. The fourth constructor
 * argument is not stored.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link EditorToolbarKt#ColorSwatch}.
 */
public final class TimedToggleLambda implements Function2 {
    public final long color;

    public final boolean selected;

    public final Function0 onClick;

    public TimedToggleLambda(long color, boolean selected, Function0 onClick, int unused) {
        this.color = color;
        this.selected = selected;
        this.onClick = onClick;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        int $changed = RecomposeScopeImplKt.updateChangedFlags(0x1);
        EditorToolbarKt.ColorSwatch(color, selected, onClick, $composer, $changed);
        return Unit.INSTANCE;
    }
}
