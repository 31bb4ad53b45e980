// Plain declaration of a name the library code in this tree references; only the members it uses.
package runtime;

public final class RuntimeHelpers {
    public static State mutableStateOf(Object value, Object policy) {
        return null;
    }

    public static void throwIllegalState(String message) {}
}
