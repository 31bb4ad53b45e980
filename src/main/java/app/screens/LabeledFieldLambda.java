package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link EditorToolbarKt#ToolbarItem}.
 */
public final class LabeledFieldLambda implements Function2 {
    public final ImageVector store;

    public final Painter state;

    public final String label;

    public final boolean enabled;

    public final Function0 onConfirm;

    /**
     * Compose change flags of the caller.
     */
    public final int $changed;

    /**
     * Compose default-argument mask of the caller.
     */
    public final int $default;

    /**
     * changed and defaults are kept as given so they can be passed on again on every invoke.
     */
    public LabeledFieldLambda(ImageVector store, Painter state, String label, boolean enabled, Function0 onConfirm, int changed, int defaults) {
        this.store = store;
        this.state = state;
        this.label = label;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.$changed = changed;
        this.$default = defaults;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 is forced on in the caller's flags, e.g. 0x6 becomes 0x7; the default mask is
        // passed unchanged.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 0x1);
        EditorToolbarKt.ToolbarItem(store, state, label, enabled, onConfirm, $composer, $changed, $default);
        return Unit.INSTANCE;
    }
}
