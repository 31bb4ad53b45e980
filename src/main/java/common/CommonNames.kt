// Plain declarations of names the library code in this tree references; only the members it uses.
package common

object KeyFactory {
    fun fromKeyCode(keyCode: Int): Long = 0L
}

object MathUtil {
    fun coerceIn(value: Int, min: Int, max: Int): Int = 0
}

object TextRanges {
    fun of(start: Int, end: Int): Long = 0L
}
