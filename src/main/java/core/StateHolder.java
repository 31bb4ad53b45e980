/*
 * Holds a lock, an items slot, a queue slot and an enabled flag; the two constructors fill these
 * same slots with different kinds of data.
 */
package core;

import android.content.Context;

import com.google.android.gms.internal.mlkit_vision_digital_ink.Fg;

import java.io.Serializable;
import java.util.ArrayList;

public final class StateHolder {

    public final Object lock;

    public Serializable items;
    public Object queue;
    public boolean enabled;

    public StateHolder() {
        this.lock = new Object();
        this.items = new ArrayList();
        this.queue = new ArrayList();
        this.enabled = true;
    }

    /**
     * Reads the flag under lock, and after the second constructor that lock is the given Context.
     */
    public boolean isEnabled() {
        synchronized (lock) {
            return enabled;
        }
    }

    public StateHolder(Context context, String name, Fg config, boolean enabled) {
        this.lock = context;
        this.items = name;
        this.queue = config;
        this.enabled = enabled;
    }
}
