/*
 * Wraps an action so that it runs after EditorToolbarKt.clearFlag has been applied to a state.
 * Every mode runs the same two steps in the same order, so the mode value does not change what
 * invoke does.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Clears the given state flag, then invokes the action.
 */
public final class ResetAndInvokeAction implements Function0 {
    public final int mode;

    public final Function0 action;

    public final MutableState state;

    public ResetAndInvokeAction(Function0 action, MutableState state, int mode) {
        this.action = action;
        this.state = state;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;

        switch (mode) {
            case 0: {
                // clearFlag runs before action.invoke(), so if the action throws, the flag has
                // already been cleared.
                EditorToolbarKt.clearFlag(state);
                action.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                EditorToolbarKt.clearFlag(state);
                action.invoke();
                return Unit.INSTANCE;
            }
            default: {
                EditorToolbarKt.clearFlag(state);
                action.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
