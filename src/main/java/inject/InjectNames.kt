// Plain declarations of names the library code in this tree references; only the members it uses.
package inject

interface DependencyProvider {
    fun get(): Any?
}

interface ObjectFactory {
    fun get(): Any
}
