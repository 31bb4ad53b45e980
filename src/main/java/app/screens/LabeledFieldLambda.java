package app.screens;

/**
 * Composable lambda that renders {@link EditorToolbarKt#ToolbarItem}.
 */
public final class LabeledFieldLambda implements e3.e_2 {
    public final c0.e_2 store;

    public final b0.b_2 state;

    public final String label;

    public final boolean enabled;

    public final e3.a_2 onConfirm;

    /**
     * Compose change flags of the caller.
     */
    public final int $changed;

    /**
     * Compose default-argument mask of the caller.
     */
    public final int $default;

    /**
     * changed and defaults are kept as given so they can be passed on again on every invoke.
     */
    public LabeledFieldLambda(c0.e_2 store, b0.b_2 state, String label, boolean enabled, e3.a_2 onConfirm, int changed, int defaults) {
        this.store = store;
        this.state = state;
        this.label = label;
        this.enabled = enabled;
        this.onConfirm = onConfirm;
        this.$changed = changed;
        this.$default = defaults;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();
        // Bit 0 is forced on in the caller's flags, e.g. 0x6 becomes 0x7; the default mask is
        // passed unchanged.
        int $changed = I.B_2.T(this.$changed | 0x1);
        EditorToolbarKt.ToolbarItem(store, state, label, enabled, onConfirm, $composer, $changed, $default);
        return R2.v_2.a;
    }
}
