// Plain declarations of names the library code in this tree references; only the members it uses.
package semantics

class SemanticsReceiver

object SemanticsKeys {
    lateinit var toggleState: Key

    interface Key {
        fun setValue(receiver: Any?, property: Any?, value: Any?)
    }
}

object SemanticsTable {
    val properties: Array<Any?> = arrayOf()
}
