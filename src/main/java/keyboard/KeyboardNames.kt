// Plain declarations of names the library code in this tree references; only the members it uses.
package keyboard

import android.view.KeyEvent

interface KeyMapping {
    fun mapShortcut(kEvent: KeyEvent): Int
}

interface CommonKeyMapping : KeyMapping

object MappedKeys {
    val Backslash = 0L
    val Backspace = 0L
    val Delete = 0L
    val DirectionDown = 0L
    val DirectionLeft = 0L
    val DirectionRight = 0L
    val DirectionUp = 0L
    val H = 0L
    val MoveEnd = 0L
    val MoveHome = 0L
}
