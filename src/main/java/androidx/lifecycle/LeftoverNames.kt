// Plain declarations of names the library code in this tree references; only the members it uses.
package androidx.lifecycle

class E_2

interface G_2 {
    fun h(value: Any?)
}
