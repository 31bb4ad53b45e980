/*
 * Records whether a future was cancelled and with which CancellationException, and offers two
 * shared instances for the cases that have no cause.
 */
package futures;

import java.util.concurrent.CancellationException;

public final class CancellationState {
    public static CancellationState CANCELLED;
    public static CancellationState NOT_CANCELLED;
    public final boolean isCancelled;
    public final CancellationException cause;

    static {
        // When AbstractFuture.USE_SYNCHRONIZED_HELPER is set, both shared instances stay null, so
        // readers of CANCELLED or NOT_CANCELLED get null in that mode.
        if (AbstractFuture.USE_SYNCHRONIZED_HELPER) {
            NOT_CANCELLED = null;
            CANCELLED = null;
        } else {
            NOT_CANCELLED = new CancellationState(false, null);
            CANCELLED = new CancellationState(true, null);
        }
    }

    public CancellationState(boolean cancelled, CancellationException cause) {
        this.isCancelled = cancelled;
        this.cause = cause;
    }
}
