/*
 * Holds one shared EmptySlot, built with the argument 4 once at class load.
 */
package core;

public final class Presets {

    public static final EmptySlot defaultPool =
            new EmptySlot(4);
}
