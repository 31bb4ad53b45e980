// Plain declaration of a name the library code in this tree references; only the members it uses.
package futures;

import app.canvas.codec.AtomicHelper;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class AbstractFuture {
    public static boolean USE_SYNCHRONIZED_HELPER;
    public static AtomicHelper ATOMIC_HELPER;
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;

    public static Object getFutureValue(ListenableFuture future) {
        return null;
    }

    public static void complete(AbstractFuture future) {}
}
