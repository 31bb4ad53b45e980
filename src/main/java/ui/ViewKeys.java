/*
 * Holds the shared composable lambda with Bodies.BODY_A that DialogWindowView uses as its initial
 * content.
 */
package ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ViewKeys {
    public static final ComposableLambda cacheKey = ComposableLambdaKt.composableLambdaInstance(210148896, false, Bodies.BODY_A);
}
