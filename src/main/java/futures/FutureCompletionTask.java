/*
 * Copies a source future's result into the owner future while the owner's value still points at
 * this task, then completes the owner.
 */
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureCompletionTask implements Runnable {

    public final SettableValueFuture owner;
    public final ListenableFuture future;

    public FutureCompletionTask(SettableValueFuture owner, ListenableFuture future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public final void run() {
        if (owner.value != this) return;

        Object futureValue = AbstractFuture.getFutureValue(future);
        // Complete runs only after a successful swap of this task for the value, so completion
        // happens at most once for each task.
        if (AbstractFuture.ATOMIC_HELPER.casValue(owner, this, futureValue)) {
            AbstractFuture.complete(owner);
        }
    }
}
