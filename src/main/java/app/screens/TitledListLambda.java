package app.screens;

import java.util.List;

/**
 * Composable lambda that renders {@link StressTestUiKt#DurationSelector}.
 */
public final class TitledListLambda implements e3.e_2 {
    public final String title;

    public final String subtitle;
    public final long timeout;

    public final List items;

    public final e3.c_2 onSelect;

    /**
     * The last argument is ignored; items is kept as given and passed on at every invoke.
     */
    public TitledListLambda(String title, String subtitle, long timeout, List items, e3.c_2 onSelect, int unused) {
        this.title = title;
        this.subtitle = subtitle;
        this.timeout = timeout;
        this.items = items;
        this.onSelect = onSelect;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer, but its value is not read; the flags passed on are always
        // 1.
        int $changed = I.B_2.T(0x1);
        StressTestUiKt.DurationSelector(title, subtitle, timeout, items, onSelect, $composer, $changed);

        return R2.v_2.a;
    }
}
