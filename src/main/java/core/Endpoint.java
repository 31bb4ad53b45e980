/*
 * Marker interface that joins Sink and Connectable so one type can require both.
 */
package core;

import sinks.Sink;

public interface Endpoint extends Sink, Connectable {}
