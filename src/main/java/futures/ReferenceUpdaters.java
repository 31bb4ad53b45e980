/*
 * AtomicHelper built on AtomicReferenceFieldUpdater instances that the caller supplies: one each
 * for a waiter's thread and next fields, and one each for a future's waiters, listeners and value
 * fields. The three cas methods compare and swap by reference identity. The two lazySet methods
 * write waiter fields with ordered but not immediately visible stores.
 */
package futures;

import app.canvas.codec.AtomicHelper;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReferenceUpdaters extends AtomicHelper {
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public ReferenceUpdaters(AtomicReferenceFieldUpdater threadUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final boolean casListeners(AbstractFuture future, Listener expected, Listener updated) {
        // The loop retries while compareAndSet fails but the field still holds expected, so false
        // means a different reference really was present. For example, if another thread already
        // swapped in a new listener, get returns that listener and the method returns false.
        while (!listenersUpdater.compareAndSet(future, expected, updated)) {
            if (listenersUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casValue(AbstractFuture future, Object expected, Object updated) {
        // Same retry rule as casListeners, applied to the value field.
        while (!valueUpdater.compareAndSet(future, expected, updated)) {
            if (valueUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casWaiters(AbstractFuture future, Waiter expected, Waiter updated) {
        // Same retry rule, applied to the head of the waiter list.
        while (!waitersUpdater.compareAndSet(future, expected, updated)) {
            if (waitersUpdater.get(future) != expected) {
                return false;
            }
        }
        return true;
    }

    /**
     * lazySet is an ordered write that other threads may not see at once, which is cheaper than a
     * volatile store.
     */
    @Override
    public final void lazySetNext(Waiter node, Waiter updated) {
        nextUpdater.lazySet(node, updated);
    }

    @Override
    public final void lazySetThread(Waiter node, Thread updated) {
        threadUpdater.lazySet(node, updated);
    }
}
