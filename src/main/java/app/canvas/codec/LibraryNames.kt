// Plain declarations of names the library code in this tree references; only the members it uses.
package app.canvas.codec

import android.content.Context
import android.content.res.ColorStateList
import lazyinit.LazyMode

class HttpBody

object HttpMethods {
    fun permitsBody(method: String): Boolean = false
}

object Lazies {
    fun create(mode: LazyMode, initializer: Any?): Any? = null
}

object ColorLists {
    fun fromResource(context: Context, resId: Int): ColorStateList? = null
}
