/*
 * Holds an onClick callback and a kind number so the menu's column can render
 * DropdownMenuContentKt.DropdownMenuContent with them each time it composes this lambda.
 */
package app.screens;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Composable lambda that renders {@link DropdownMenuContentKt#DropdownMenuContent} in the menu's
 * column.
 */
public final class DropdownMenuContent implements Function3<ColumnScope, Composer, Integer, Unit> {
    public final Function0 onClick;
    public final int kind;

    public DropdownMenuContent(Function0 onClick, int kind) {
        this.onClick = onClick;
        this.kind = kind;
    }

    @Override
    public Unit invoke(ColumnScope scope, Composer $composer, Integer $changed) {
        // The incoming $changed is dropped and 0 is passed, so no argument is reported as
        // unchanged and the callee compares its inputs itself.
        DropdownMenuContentKt.DropdownMenuContent(scope, kind, onClick, $composer, 0);
        return Unit.INSTANCE;
    }
}
