/*
 * Holds three composable lambda instances that wrap the top bar, bottom bar and floating button
 * content. All three are built once when the class is initialized, each with a fixed key and
 * tracking turned off.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Shared Compose lambda instances.
 */
public abstract class ComposeLambdas {

    public static final ComposableLambda topBarContent =
            ComposableLambdaKt.composableLambdaInstance(-816521200, false, SlotLambdas.topBar);

    public static final ComposableLambda bottomBarContent =
            ComposableLambdaKt.composableLambdaInstance(1747619281, false, SlotLambdas.bottomBar);

    public static final ComposableLambda fabContent =
            ComposableLambdaKt.composableLambdaInstance(1570217956, false, StressTestButtonLabel.INSTANCE);
}
