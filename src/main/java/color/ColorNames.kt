// Plain declarations of names the library code in this tree references; only the members it uses.
package color

object ColorMixer {
    fun composite(foreground: Int, background: Int): Int = 0
}
