/*
 * Marker interface for settable nodes, combining Settable with Node in the same shape as
 * MutableHolder.
 */
package core;

public interface WritableState extends Settable, Node {}
