package C2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** Builds the composable lambdas the compiled code passes on as content. */
public final class B5 {
    /** Remembered in the composition under key. */
    public static P.b_2 b(Composer composer, int key, Object block) {
        return new P.b_2(ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0));
    }

    /** Created once, outside any composition. */
    public static P.b_2 c(int key, Object block, boolean tracked) {
        return new P.b_2(ComposableLambdaKt.composableLambdaInstance(key, tracked, block));
    }
}
