// Plain declarations of names the library code in this tree references; only the members it uses.
package geometry

class PackedOffset(val packed: Long)

object SizeValues {
    fun same(first: Long, second: Long): Boolean = false
}
