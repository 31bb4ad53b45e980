// Plain declarations of names the library code in this tree references; only the members it uses.
package columns

import android.database.Cursor

object ColumnIndex {
    fun of(cursor: Cursor, name: String): Int = 0
}
