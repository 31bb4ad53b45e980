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
    public final EditorViewModel page;
    public final Function0 onBack;
    public final Function0 onNext;
    public final Function0 onSkip;

    /**
     * The last argument is ignored; the view model and the three callbacks are passed on
     * unchanged.
     */
    public PageNavigationLambda(EditorViewModel page, Function0 onBack, Function0 onNext, Function0 onSkip, int unused) {
        this.page = page;
        this.onBack = onBack;
        this.onNext = onNext;
        this.onSkip = onSkip;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer, but its value is not read; the flags always derive from
        // 0xdb1.
        int $changed = RecomposeScopeImplKt.updateChangedFlags(0xdb1);
        StressTestUiKt.ThemeSelector(page, onBack, onNext, onSkip, $composer, $changed);
        return Unit.INSTANCE;
    }
}
