/*
 * Captures a card title, a description, a checked flag and a change callback so
 * InfoCardContentKt.InfoCardContent can be drawn later as a (Composer, Integer) function with
 * fixed change flags. The last constructor argument is not stored.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link InfoCardContentKt#InfoCardContent}.
 */
public final class TitledTextLambda implements Function2 {

    public final String cardTitle;

    public final String cardDescription;

    public final boolean checked;

    public final Function1 onCheckedChange;

    public TitledTextLambda(String cardTitle, String cardDescription, boolean checked, Function1 onCheckedChange, int unused) {
        this.cardTitle = cardTitle;
        this.cardDescription = cardDescription;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        int $changed = RecomposeScopeImplKt.updateChangedFlags(0x1);
        // The checked flag and the callback go first and the two strings last, the reverse of the
        // constructor, so reordering either side needs a matching change to the other.
        InfoCardContentKt.InfoCardContent(checked, onCheckedChange, cardTitle, cardDescription, $composer, $changed);
        return Unit.INSTANCE;
    }
}
