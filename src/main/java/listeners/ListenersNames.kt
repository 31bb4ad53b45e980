// Plain declarations of names the library code in this tree references; only the members it uses.
package listeners

class Listener

class TaskRunnable(owner: Any?, kind: Int, future: Any?, result: Any?)
