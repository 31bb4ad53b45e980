/*
 * Marker interface for nodes whose value can be set, combining Settable with Node.
 */
package core;

public interface MutableHolder extends Settable, Node {}
