// Plain declarations of names the library code in this tree references; only the members it uses.
package drawnodes

import drawing.CanvasScope

interface DrawCallbackNode {
    val drawer: Drawer

    interface Drawer {
        fun draw(scope: CanvasScope)
    }
}
