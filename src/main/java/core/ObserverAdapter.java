/*
 * Bridges RememberObserver callbacks to a Releasable: both forgetting and abandoning release the
 * owner, while remembering does nothing.
 */
package core;

public final class ObserverAdapter implements RememberObserver {

    public final Releasable owner;

    public ObserverAdapter(Releasable owner) {
        this.owner = owner;
    }

    @Override
    public final void onRemembered() {}

    @Override
    public final void onForgotten() {
        owner.release();
    }

    @Override
    public final void onAbandoned() {
        owner.release();
    }
}
