// Plain declaration of a name the library code in this tree references; only the members it uses.
package query;

import android.database.Cursor;

public final class CursorQuery {
    public static Cursor open(Object database, Object statement) {
        return null;
    }
}
