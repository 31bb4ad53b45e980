/*
 * AtomicHelper that emulates compare-and-set on a future's listeners, value and waiters by locking
 * the future itself and comparing by reference identity. Its two waiter setters are plain writes
 * to the volatile fields.
 */
package futures;

import app.canvas.codec.AtomicHelper;

public final class SynchronizedUpdaters extends AtomicHelper {

    @Override
    public final boolean casListeners(AbstractFuture future, Listener expected, Listener updated) {
        // The check and the write happen under one monitor, so two callers with the same expected
        // reference cannot both succeed; identity is compared, not equals.
        synchronized (future) {
            if (future.listeners != expected) return false;
            future.listeners = updated;
        }
        return true;
    }

    @Override
    public final boolean casValue(AbstractFuture future, Object expected, Object updated) {
        synchronized (future) {
            if (future.value != expected) return false;
            future.value = updated;
        }
        return true;
    }

    @Override
    public final boolean casWaiters(AbstractFuture future, Waiter expected, Waiter updated) {
        synchronized (future) {
            if (future.waiters != expected) return false;
            future.waiters = updated;
        }
        return true;
    }

    public final void lazySetNext(Waiter node, Waiter next) {
        node.next = next;
    }

    public final void lazySetThread(Waiter node, Thread newThread) {
        node.thread = newThread;
    }
}
