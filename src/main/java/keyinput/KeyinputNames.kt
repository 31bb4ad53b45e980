// Plain declarations of names the library code in this tree references; only the members it uses.
package keyinput

object Keys {
    fun areEqual(first: Long, second: Long): Boolean = false
}
