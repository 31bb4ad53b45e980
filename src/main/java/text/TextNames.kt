// Plain declarations of names the library code in this tree references; only the members it uses.
package text

class TextRange(val packedValue: Long) {
    companion object {
        const val ZERO = 0L

        fun format(packedValue: Long): String? = null

        fun rangeEquals(first: Long, second: Long): Boolean = false
    }
}
