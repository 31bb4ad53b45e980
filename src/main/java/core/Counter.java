/*
 * Mutable int box, so several holders can share and update one value by reference.
 */
package core;

public final class Counter {
    public int value;

    public Counter(int initial) {
        value = initial;
    }
}
