// Plain declarations of names the library code in this tree references; only the members it uses.
package painting

import drawing.CanvasScope

interface CanvasPainter {
    fun onDraw(scope: CanvasScope)
}
