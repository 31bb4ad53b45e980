// Plain declaration of a name the library code in this tree references; only the members it uses.
package app.canvas.codec;

public final class KeyComparisons {
    public static int compareKeys(Object first, Object second) {
        return 0;
    }
}
