/*
 * Cleanup-capable source whose produce call takes a transform and a continuation, in suspending
 * style.
 */
package core;

import base.Cleanup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function1;

public interface Producer extends Cleanup {
    Object produce(Function1 transform, ContinuationImpl continuation);
}
