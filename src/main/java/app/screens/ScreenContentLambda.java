package app.screens;

import app.canvas.EditorViewModel;

/**
 * Composable lambda that renders {@link EditorToolbarKt#EditorToolbar}.
 */
public final class ScreenContentLambda implements e3.e_2 {
    public final EditorViewModel state;

    public final e3.a_2 onAccept;

    public final e3.a_2 onReject;

    public final e3.a_2 onCancel;

    public final T.n_2 modifier;

    /**
     * The last argument is ignored; the other four are kept and passed on unchanged on every
     * invoke.
     */
    public ScreenContentLambda(T.n_2 modifier, EditorViewModel state, e3.a_2 onAccept, e3.a_2 onReject, e3.a_2 onCancel, int unused) {
        this.modifier = modifier;
        this.state = state;
        this.onAccept = onAccept;
        this.onReject = onReject;
        this.onCancel = onCancel;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        I.l_2 $composer = (I.l_2) p1;
        ((Integer) p2).getClass();
        // p2 must be a non-null Integer, or the cast above throws, but its value is not used; the
        // flags passed on always derive from 3457.
        int $changed = I.B_2.T(3457);
        EditorToolbarKt.EditorToolbar(modifier, state, onAccept, onReject, onCancel, $composer, $changed);
        return R2.v_2.a;
    }
}
