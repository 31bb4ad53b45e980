package app.screens;

/**
 * Composable lambda that renders {@link EditorToolbarKt#ColorSwatch}.
 */
public final class TimedToggleLambda implements e3.e_2 {
    public final long timeout;

    public final boolean enabled;

    public final e3.a_2 onDone;

    /**
     * The last argument is ignored.
     */
    public TimedToggleLambda(long timeout, boolean enabled, e3.a_2 onDone, int unused) {
        this.timeout = timeout;
        this.enabled = enabled;
        this.onDone = onDone;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer but is not read; the flags passed on are always 1.
        int $changed = I.B_2.T(0x1);
        EditorToolbarKt.ColorSwatch(timeout, enabled, onDone, $composer, $changed);
        return R2.v_2.a;
    }
}
