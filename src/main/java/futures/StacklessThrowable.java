/*
 * Throwable that never captures a stack: fillInStackTrace returns the instance itself without
 * recording frames, so creating one needs no stack walk. The variant only chooses which of three
 * identical synchronized helpers returns this.
 */
package futures;

public final class StacklessThrowable extends Throwable {

    public final int variant;

    public StacklessThrowable(String message, int variant) {
        super(message);
        this.variant = variant;
    }

    private synchronized Throwable selfAsThrowableA() {
        return this;
    }

    private synchronized Throwable selfAsThrowableB() {
        return this;
    }

    private synchronized Throwable selfAsThrowableC() {
        return this;
    }

    public final Throwable fillInStackTrace() {
        return switch (variant) {
            case 0 -> selfAsThrowableA();
            case 1 -> selfAsThrowableB();
            default -> selfAsThrowableC();
        };
    }
}
