// Plain declarations of names the library code in this tree references; only the members it uses.
package units

class Density

class DensityScope

object ConstraintsCodec {
    fun copy(constraints: Any?, minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int, mask: Int): Any? = null
}

interface IntDimensions {
    val packed: Long
}
