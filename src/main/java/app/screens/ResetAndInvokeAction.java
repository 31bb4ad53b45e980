package app.screens;

/**
 * Clears the given state flag, then invokes the action.
 */
public final class ResetAndInvokeAction implements e3.a_2 {
    public final int mode;

    public final e3.a_2 action;

    public final I.k0_2 state;

    /**
     * mode does not change the behavior; every mode does the same.
     */
    public ResetAndInvokeAction(e3.a_2 action, I.k0_2 state, int mode) {
        this.action = action;
        this.state = state;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;

        switch (mode) {
            case 0: {
                // The flag is cleared before the action runs, so the action already sees it
                // cleared.
                EditorToolbarKt.clearFlag(state);
                action.invoke();
                return R2.v_2.a;
            }
            case 1: {
                EditorToolbarKt.clearFlag(state);
                action.invoke();
                return R2.v_2.a;
            }
            default: {
                EditorToolbarKt.clearFlag(state);
                action.invoke();
                return R2.v_2.a;
            }
        }
    }
}
