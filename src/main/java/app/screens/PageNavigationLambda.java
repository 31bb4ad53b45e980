package app.screens;

import app.canvas.EditorViewModel;

/**
 * Composable lambda that renders {@link StressTestUiKt#ThemeSelector}.
 */
public final class PageNavigationLambda implements e3.e_2 {
    public final EditorViewModel page;
    public final e3.a_2 onBack;
    public final e3.a_2 onNext;
    public final e3.a_2 onSkip;

    /**
     * The last argument is ignored; the view model and the three callbacks are passed on
     * unchanged.
     */
    public PageNavigationLambda(EditorViewModel page, e3.a_2 onBack, e3.a_2 onNext, e3.a_2 onSkip, int unused) {
        this.page = page;
        this.onBack = onBack;
        this.onNext = onNext;
        this.onSkip = onSkip;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer, but its value is not read; the flags always derive from
        // 0xdb1.
        int $changed = I.B_2.T(0xdb1);
        StressTestUiKt.ThemeSelector(page, onBack, onNext, onSkip, $composer, $changed);
        return R2.v_2.a;
    }
}
