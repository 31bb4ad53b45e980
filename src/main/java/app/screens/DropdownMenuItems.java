/*
 * Bundles the file menu's open flag, the About flag and three click callbacks, and hands them
 * unchanged to DropdownMenuItemsKt.DropdownMenuItems whenever the menu's column composes it.
 * EditorToolbar builds it with fileMenuOpen, aboutDialogOpen and three view-model actions, so
 * these states are the same objects the toolbar reads.
 */
package app.screens;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Composable lambda that renders {@link DropdownMenuItemsKt#DropdownMenuItems} in the menu's
 * column.
 */
public final class DropdownMenuItems implements Function3<ColumnScope, Composer, Integer, Unit> {
    /**
     * The same object the DropdownMenu reads as expanded, so a write through it opens or closes
     * that menu.
     */
    public final MutableState expanded;
    /**
     * The shared aboutDialogOpen state; EditorToolbar shows the About dialog while it is true.
     */
    public final MutableState showAbout;
    public final Function0 onExportClick;
    public final Function0 onClearClick;
    public final Function0 onNewPageClick;

    public DropdownMenuItems(MutableState expanded, MutableState showAbout, Function0 onExportClick, Function0 onClearClick, Function0 onNewPageClick) {
        this.expanded = expanded;
        this.showAbout = showAbout;
        this.onExportClick = onExportClick;
        this.onClearClick = onClearClick;
        this.onNewPageClick = onNewPageClick;
    }

    @Override
    public Unit invoke(ColumnScope scope, Composer $composer, Integer $changed) {
        // The column's $changed flags describe the column scope, not these captured fields, so 0
        // is passed and the callee checks its arguments itself.
        DropdownMenuItemsKt.DropdownMenuItems(scope, expanded, showAbout, onExportClick, onClearClick, onNewPageClick, $composer, 0);
        return Unit.INSTANCE;
    }
}
