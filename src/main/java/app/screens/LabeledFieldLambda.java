/*
 * Captures the arguments of one EditorToolbarKt.ToolbarItem call so the item can be drawn again
 * later as a (Composer, Integer) function. invoke ignores the Integer beyond a cast and forwards
 * every stored field in constructor order. The stored change flags are adjusted and the default
 * mask is passed unchanged.
 */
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
    public final ImageVector icon;

    public final Painter painter;

    public final String label;

    public final boolean selected;

    public final Function0 onClick;

    /**
     * Compose change flags of the caller.
     */
    public final int $changed;

    /**
     * Compose default-argument mask of the caller.
     */
    public final int $default;

    public LabeledFieldLambda(ImageVector icon, Painter painter, String label, boolean selected, Function0 onClick, int changed, int defaults) {
        this.icon = icon;
        this.painter = painter;
        this.label = label;
        this.selected = selected;
        this.onClick = onClick;
        this.$changed = changed;
        this.$default = defaults;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 is forced on before updateChangedFlags, so stored flags of 0x10 become 0x11;
        // $default is passed as stored.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 0x1);
        EditorToolbarKt.ToolbarItem(icon, painter, label, selected, onClick, $composer, $changed, $default);
        return Unit.INSTANCE;
    }
}
