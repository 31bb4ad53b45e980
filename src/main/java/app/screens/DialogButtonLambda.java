/*
 * Adapts a pair of callbacks to a Compose (Composer, Integer) function: mode 0 draws
 * EditorToolbarKt.TopBar and any other mode draws EditorToolbarKt.OptionsSurface, both given the
 * callbacks in the same order. The Integer argument is only cast, so the change flags passed on
 * come from a fixed constant in each branch.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the top bar (mode 0) or the options surface (other modes).
 */
public final class DialogButtonLambda implements Function2 {
    public final int mode;
    public final Function0 onFirst;
    public final Function0 onSecond;

    /**
     * The third argument is not stored and has no effect.
     */
    public DialogButtonLambda(Function0 onFirst, Function0 onSecond, int unused, int mode) {
        this.mode = mode;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();

        switch (mode) {
            case 0: {
                int $changed = RecomposeScopeImplKt.updateChangedFlags(0x31);
                EditorToolbarKt.TopBar(onFirst, onSecond, $composer, $changed);
                return Unit.INSTANCE;
            }
            default: {
                int $changed = RecomposeScopeImplKt.updateChangedFlags(0x7);
                EditorToolbarKt.OptionsSurface(onFirst, onSecond, $composer, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
