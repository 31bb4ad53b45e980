/*
 * Runs one of two close actions as a Kotlin Function0: mode 0 finishes the held activity, and any
 * other mode moves its task to the back. If the Context is not an Activity, either branch does
 * nothing and still returns Unit.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Finishes the activity (mode 0) or moves its task to the back (any other mode).
 */
public final class ActivityCloseAction implements Function0 {
    public final Context activity;

    public final int mode;

    public ActivityCloseAction(Context activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                Context act = activity;
                Activity actualAct = act instanceof Activity ? (Activity) act : null;
                if (actualAct != null) {
                    actualAct.finish();
                }
                return Unit.INSTANCE;
            }
            default: {
                Context ctx = activity;
                Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
                if (activity != null) {
                    // Passing true lets the move work even when this activity is not the root of
                    // its task.
                    activity.moveTaskToBack(true);
                }
                return Unit.INSTANCE;
            }

        }
    }
}
