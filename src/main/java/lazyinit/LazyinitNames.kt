// Plain declarations of names the library code in this tree references; only the members it uses.
package lazyinit

enum class LazyMode { NONE }

interface LazyValue {
    val value: Any?
}
