/*
 * Holds two shared composable lambda instances, each built once at class load from a fixed integer
 * key and a body from Lambdas, with the tracked flag false.
 */
package core;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class CacheKeys {
    public static final ComposableLambda primaryKey = ComposableLambdaKt.composableLambdaInstance(954879418, false, Lambdas.BODY_D);
    public static final ComposableLambda secondaryKey = ComposableLambdaKt.composableLambdaInstance(1918065384, false, Lambdas.BODY_F);
}
