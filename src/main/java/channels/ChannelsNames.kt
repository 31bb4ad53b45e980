// Plain declarations of names the library code in this tree references; only the members it uses.
package channels

interface SignalChannel {
    fun offer(element: Any?): Any?
}
