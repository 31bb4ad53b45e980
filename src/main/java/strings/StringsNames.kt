// Plain declarations of names the library code in this tree references; only the members it uses.
package strings

object IntParser {
    fun startsWith(text: String, prefix: String, ignoreCase: Boolean): Boolean = false
}
