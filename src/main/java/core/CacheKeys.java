package core;

import composable.ComposableLambda;

import app.canvas.codec.ComposableLambdas;

public abstract class CacheKeys {
    /**
     * Both lambdas are built once at class initialization and shared by every user.
     */
    public static final ComposableLambda primaryKey = ComposableLambdas.composableLambda(954879418, Lambdas.BODY_D, false);
    public static final ComposableLambda secondaryKey = ComposableLambdas.composableLambda(1918065384, Lambdas.BODY_F, false);
}
