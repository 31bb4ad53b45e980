package ui;

import composable.ComposableLambda;

import app.canvas.codec.ComposableLambdas;

public abstract class ViewKeys {
    /**
     * Built once at class initialization. DialogWindowView uses it as its initial content.
     */
    public static final ComposableLambda cacheKey = ComposableLambdas.composableLambda(210148896, Bodies.BODY_A, false);
}
