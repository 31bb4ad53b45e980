package app.screens;

import C2.B5;

/**
 * Shared Compose lambda instances.
 */
public abstract class ComposeLambdas {

    /**
     * Each is created once at class initialization and shared by every caller, so all uses share
     * the same instance.
     */
    public static final P.b_2 topBarContent =
            B5.c(-816521200, SlotLambdas.topBar, false);

    public static final P.b_2 bottomBarContent =
            B5.c(1747619281, SlotLambdas.bottomBar, false);

    public static final P.b_2 fabContent =
            B5.c(1570217956, StressTestButtonLabel.INSTANCE, false);
}
