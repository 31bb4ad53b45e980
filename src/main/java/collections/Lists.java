// Plain declaration of a name the library code in this tree references; only the members it uses.
package collections;

import java.util.List;

public final class Lists {
    public static <T> List<T> asList(T[] items) {
        return null;
    }
}
