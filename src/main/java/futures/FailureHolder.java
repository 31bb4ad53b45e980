/*
 * Wraps the Throwable that a future failed with. The shared FAILURE holds a StacklessThrowable of
 * variant 0, and the constructor rejects a null cause with NullPointerException.
 */
package futures;

import java.util.Objects;

public final class FailureHolder {
    public static final FailureHolder FAILURE =
            new FailureHolder(
                    new StacklessThrowable("Failure occurred while trying to finish a future.", 0));

    public final Throwable cause;

    public FailureHolder(Throwable cause) {
        Objects.requireNonNull(cause);
        this.cause = cause;
    }
}
