/*
 * Captures a view model and three callbacks so StressTestUiKt.ThemeSelector can be drawn later as
 * a (Composer, Integer) function. invoke ignores the Integer beyond a cast and passes the fields
 * on in constructor order, with change flags from a fixed constant.
 */
package app.screens;

import app.canvas.EditorViewModel;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders {@link StressTestUiKt#ThemeSelector}.
 */
public final class PageNavigationLambda implements Function2 {
    public final EditorViewModel viewModel;
    public final Function0 onWriting;
    public final Function0 onFeedback;
    public final Function0 onAbout;

    /**
     * The fifth argument is not stored and has no effect.
     */
    public PageNavigationLambda(EditorViewModel viewModel, Function0 onWriting, Function0 onFeedback, Function0 onAbout, int unused) {
        this.viewModel = viewModel;
        this.onWriting = onWriting;
        this.onFeedback = onFeedback;
        this.onAbout = onAbout;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        int $changed = RecomposeScopeImplKt.updateChangedFlags(0xdb1);
        StressTestUiKt.ThemeSelector(viewModel, onWriting, onFeedback, onAbout, $composer, $changed);
        return Unit.INSTANCE;
    }
}
