package q;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function2;

/** The compiled layouts' shared steps. */
public final class c_2 {
    /** Remembers the composite key hash and applies value to the current node. */
    public static void f(int key, Composer composer, int value, Function2 block) {
        composer.updateRememberedValue(key);
        composer.apply(value, block);
    }

    /** Closes four levels of a layout in order: a node where the flag is true, else a group. */
    public static void i(Composer composer, boolean a, boolean b, boolean c, boolean d) {
        for (boolean node : new boolean[] {a, b, c, d}) {
            if (node) {
                composer.endNode();
            } else {
                composer.endReplaceableGroup();
            }
        }
    }

    public static Modifier l() {
        return Modifier.Companion;
    }
}
