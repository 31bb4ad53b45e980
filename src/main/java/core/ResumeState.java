/*
 * Continuation state for ProducerNode.produce. It keeps the input, node, result and label between
 * suspensions, and when resumed it stores the result, sets the sign bit of label and re-enters
 * produce on the outer node with itself as continuation.
 */
package core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.jvm.functions.Function1;

public final class ResumeState extends ContinuationImpl {
    public Function1 input;
    public ProducerNode node;
    public int label;
    public final ProducerNode outer;
    public Object result;

    public ResumeState(ProducerNode outer, ContinuationImpl continuation) {
        super(continuation);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return outer.produce(null, this);
    }
}
