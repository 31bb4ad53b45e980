/*
 * Captures a modifier, a view model and three callbacks so EditorToolbarKt.EditorToolbar can be
 * drawn later as a (Composer, Integer) function. invoke ignores the Integer beyond a cast and
 * passes the fields on in constructor order.
 */
package app.screens;

import app.canvas.EditorViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link EditorToolbarKt#EditorToolbar}.
 */
public final class ScreenContentLambda implements Function2 {
    public final EditorViewModel viewModel;

    public final Function0 onNew;

    public final Function0 onSave;

    public final Function0 onOpen;

    public final Modifier modifier;

    public ScreenContentLambda(Modifier modifier, EditorViewModel viewModel, Function0 onNew, Function0 onSave, Function0 onOpen, int unused) {
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.onNew = onNew;
        this.onSave = onSave;
        this.onOpen = onOpen;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        int $changed = RecomposeScopeImplKt.updateChangedFlags(3457);
        // The third parameter is always null here, and the change flags and the final integer are
        // fixed, so only the captured fields vary between calls.
        EditorToolbarKt.EditorToolbar(modifier, viewModel, null, onNew, onSave, onOpen, $composer, $changed, 4);
        return Unit.INSTANCE;
    }
}
