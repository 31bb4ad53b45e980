/*
 * Six worker states: two for shutdown, plus inactive and idle states, each with or without pending
 * work.
 */
package core;

public enum WorkerState {
    ShutDown,

    ShuttingDown,

    Inactive,

    InactivePendingWork,

    Idle,

    PendingWork
}
