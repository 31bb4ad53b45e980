package core;

import base.Cleanup;

import coroutines.ContinuationImpl;

import functions.Function1;

/**
 * Implementations are also Cleanup, so callers can release them after producing.
 */
public interface Producer extends Cleanup {
    Object produce(Function1 transform, ContinuationImpl continuation);
}
