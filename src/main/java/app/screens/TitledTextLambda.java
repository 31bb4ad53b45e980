package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link StressTestUiKt#ToggleRow}.
 */
public final class TitledTextLambda implements Function2 {

    public final String text;

    public final String hint;

    public final boolean secret;

    public final Function1 keyboard;

    /**
     * The last argument is ignored.
     */
    public TitledTextLambda(String text, String hint, boolean secret, Function1 keyboard, int unused) {
        this.text = text;
        this.hint = hint;
        this.secret = secret;
        this.keyboard = keyboard;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer, but its value is not read; the flags passed on are always
        // 1.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(0x1);
        InfoCardContentKt.InfoCardContent(secret, keyboard, text, hint, $composer, $changed);
        return Unit.INSTANCE;
    }
}
