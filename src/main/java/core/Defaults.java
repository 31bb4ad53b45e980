/*
 * Exposes the constant ZERO and registers Tags.TAG with Diagnostics the first time the class
 * loads.
 */
package core;

import app.canvas.codec.Diagnostics;

public abstract class Defaults {
    public static final int ZERO;

    static {
        ZERO = 0;
        Diagnostics.register(Tags.TAG);
    }
}
