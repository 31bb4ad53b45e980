// Plain declarations of names the library code in this tree references; only the members it uses.
package app.text.input

class DispatchCallback(owner: Any?, kind: Int)

interface TaskHolder {
    fun post(task: Any?)
}

object SaveFunctions {
    val textFieldValue: Any? = null
}

object RestoreFunctions {
    val textFieldValue: Any? = null
}
