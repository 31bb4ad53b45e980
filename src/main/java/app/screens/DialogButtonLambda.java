package app.screens;

/**
 * Composable lambda that renders the top bar (mode 0) or the options surface (other modes).
 */
public final class DialogButtonLambda implements e3.e_2 {
    public final int mode;
    public final e3.a_2 onFirst;
    public final e3.a_2 onSecond;

    /**
     * The third argument is ignored; mode 0 selects TopBar and any other value selects
     * OptionsSurface.
     */
    public DialogButtonLambda(e3.a_2 onFirst, e3.a_2 onSecond, int unused, int mode) {
        this.mode = mode;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();

        // p2 must be a non-null Integer but is not read; the flags passed on are fixed per mode.
        switch (mode) {
            case 0: {
                int $changed = I.B_2.T(0x31);
                EditorToolbarKt.TopBar(onFirst, onSecond, $composer, $changed);
                return R2.v_2.a;
            }
            default: {
                int $changed = I.B_2.T(0x7);
                EditorToolbarKt.OptionsSurface(onFirst, onSecond, $composer, $changed);
                return R2.v_2.a;
            }
        }
    }
}
