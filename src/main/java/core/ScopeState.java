/*
 * Mutable per-scope record holding a Counter, a callback, flag bits, an index, a listener, an
 * owner and an observer; DialogWindowView stores its restart action in callback.
 */
package core;

import listeners.ScopeListener;

import app.canvas.codec.ObserverRef;

import kotlin.jvm.functions.Function2;

public final class ScopeState {
    public Counter counter;
    public Function2 callback;
    public int flags;
    public int index;

    public ScopeListener listener;
    public ScopeOwner owner;
    public ObserverRef observer;

    public ScopeState(ScopeOwner owner) {
        this.owner = owner;
    }

    /**
     * Changes only bit 32 of flags; -33 is the mask with every bit set except 32.
     */
    public final void setActiveFlag(boolean value) {
        if (value) {
            this.flags |= 32;
        } else {
            this.flags &= -33;
        }
    }
}
