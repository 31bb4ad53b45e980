// Plain declarations of names the library code in this tree references; only the members it uses.
package convert

object StateConverter {
    fun intToState(value: Int): Any? = null
}
