// Plain declaration of a name the library code in this tree references; only the members it uses.
package numbers;

public final class ColumnIndex {
    public static int roundToPx(float value) {
        return 0;
    }
}
