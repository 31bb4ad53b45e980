/*
 * Linked-list node for threads waiting on a future. The no-argument constructor records the
 * current thread through ATOMIC_HELPER, and the int form builds SENTINEL.
 */
package futures;

public final class Waiter {
    public static final Waiter SENTINEL;
    public volatile Thread thread;
    public volatile Waiter next;

    static {
        SENTINEL = new Waiter(0);
    }

    public Waiter() {
        AbstractFuture.ATOMIC_HELPER.lazySetThread(this, Thread.currentThread());
    }

    // Leaves the thread unset.
    public Waiter(int marker) {}
}
