/*
 * Holds one shared composable lambda, built at class load from a fixed key and Bodies.BODY_B, with
 * tracking off.
 */
package ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SurfaceKeys {
    public static final ComposableLambda cacheKey = ComposableLambdaKt.composableLambdaInstance(-1131826196, false, Bodies.BODY_B);
}
