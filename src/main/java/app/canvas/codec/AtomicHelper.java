// Plain declaration of a name the library code in this tree references; only the members it uses.
package app.canvas.codec;

import futures.AbstractFuture;
import futures.Listener;
import futures.Waiter;

public abstract class AtomicHelper {
    public abstract boolean casListeners(AbstractFuture future, Listener expected, Listener updated);

    public abstract boolean casValue(AbstractFuture future, Object expected, Object updated);

    public abstract boolean casWaiters(AbstractFuture future, Waiter expected, Waiter updated);

    public abstract void lazySetNext(Waiter node, Waiter updated);

    public abstract void lazySetThread(Waiter node, Thread updated);
}
