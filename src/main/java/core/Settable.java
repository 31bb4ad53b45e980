/*
 * Node whose stored value can be replaced through setValue.
 */
package core;

public interface Settable extends Node {
    void setValue(Object value);
}
