package app.screens;

/**
 * Composable lambda that renders {@link StressTestUiKt#ToggleRow}.
 */
public final class TitledTextLambda implements e3.e_2 {

    public final String text;

    public final String hint;

    public final boolean secret;

    public final e3.c_2 keyboard;

    /**
     * The last argument is ignored.
     */
    public TitledTextLambda(String text, String hint, boolean secret, e3.c_2 keyboard, int unused) {
        this.text = text;
        this.hint = hint;
        this.secret = secret;
        this.keyboard = keyboard;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer, but its value is not read; the flags passed on are always
        // 1.
        int $changed = I.B_2.T(0x1);
        StressTestUiKt.ToggleRow(text, hint, secret, keyboard, $composer, $changed);
        return R2.v_2.a;
    }
}
