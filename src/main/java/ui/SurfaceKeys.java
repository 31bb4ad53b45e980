package ui;

import composable.ComposableLambda;

import app.canvas.codec.ComposableLambdas;

public abstract class SurfaceKeys {
    /**
     * Built once at class initialization and shared by every reader of cacheKey.
     */
    public static final ComposableLambda cacheKey = ComposableLambdas.composableLambda(-1131826196, Bodies.BODY_B, false);
}
