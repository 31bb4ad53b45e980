// Plain declarations of names the library code in this tree references; only the members it uses.
package actions

class IndexedAction(kind: Int, owner: Any?, value: Any?)
