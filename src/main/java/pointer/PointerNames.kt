// Plain declarations of names the library code in this tree references; only the members it uses.
package pointer

import kotlinx.coroutines.CancellableContinuation

class CursorIcon

object DefaultCursorIcons {
    val arrow: CursorIcon? = null
}

interface PointerEventAwaiter {
    var continuation: CancellableContinuation<*>?
}
