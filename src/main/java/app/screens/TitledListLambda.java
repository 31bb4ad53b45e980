/*
 * Captures a title, a subtitle, a selected id, an item list and a selection callback so
 * TitledListContentKt.TitledListContent can be drawn later as a (Composer, Integer) function with
 * fixed change flags. The last constructor argument is not stored.
 */
package app.screens;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link TitledListContentKt#TitledListContent}.
 */
public final class TitledListLambda implements Function2 {
    public final String title;

    public final String subtitle;
    public final long selectedId;

    public final List items;

    public final Function1 onSelect;

    public TitledListLambda(String title, String subtitle, long selectedId, List items, Function1 onSelect, int unused) {
        this.title = title;
        this.subtitle = subtitle;
        this.selectedId = selectedId;
        this.items = items;
        this.onSelect = onSelect;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        int $changed = RecomposeScopeImplKt.updateChangedFlags(0x1);
        // The call order differs from the constructor: items comes before selectedId, so
        // reordering either argument list needs a matching change to the other.
        TitledListContentKt.TitledListContent(title, subtitle, items, selectedId, onSelect, $composer, $changed);

        return Unit.INSTANCE;
    }
}
