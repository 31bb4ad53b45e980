// Plain declarations of names the library code in this tree references; only the members it uses.
package conversions

object SizeConversions {
    fun toSize(packed: Long): Long = 0L
}
