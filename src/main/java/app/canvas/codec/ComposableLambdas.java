// Plain declaration of a name the library code in this tree references; only the members it uses.
package app.canvas.codec;

import composable.ComposableLambda;

public final class ComposableLambdas {
    public static ComposableLambda composableLambda(int key, Object block, boolean tracked) {
        return null;
    }
}
