// Plain declarations of names the library code in this tree references; only the members it uses.
package vectors

class GrowableVector {
    fun add(element: Any?) {}
}

class IdentityIntMap
