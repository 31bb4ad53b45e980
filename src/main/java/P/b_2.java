package P;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * A composable lambda as the compiled code passes it on: as slot content (composer, changed) or as
 * scoped content (scope, composer, changed).
 */
public final class b_2 implements Function2<Composer, Integer, Unit>, Function3<Object, Composer, Integer, Unit> {
    private final ComposableLambda lambda;

    public b_2(ComposableLambda lambda) {
        this.lambda = lambda;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        lambda.invoke(composer, changed);
        return Unit.INSTANCE;
    }

    @Override
    public Unit invoke(Object scope, Composer composer, Integer changed) {
        lambda.invoke(scope, composer, changed);
        return Unit.INSTANCE;
    }
}
