/*
 * Places a video element on screen from the editor's pan and zoom. caseIndex is fixed by which
 * secondary constructor runs and picks the role: case 0 maps the element's canvas offset to a
 * pixel IntOffset, and any other case scales a graphics layer. Both read editor.canvasState on
 * every call.
 */
package app.canvas

import app.whiteboard.drawing.VideoElement
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class ElementOffsetAction private constructor(
    val element: VideoElement,
    val editor: EditorViewModel,
    val caseIndex: Int,
) : (Any?) -> Any? {

    constructor(editor: EditorViewModel, element: VideoElement) : this(element, editor, 1)

    constructor(element: VideoElement, editor: EditorViewModel) : this(element, editor, 0)

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                value as Density
                val target = element

                val elementX = target.offset.x
                val canvasState = editor.canvasState
                val scaledX = canvasState.scale.floatValue * elementX
                // Screen position is zoom times canvas position plus pan, truncated toward zero:
                // scale 2, x 10 and translation.x 5.7 give 25.7, so left is 25.
                val left = (scaledX + canvasState.translation.x).toInt()
                val elementY = target.offset.y
                val scaledY = canvasState.scale.floatValue * elementY
                val top = (scaledY + canvasState.translation.y).toInt()
                return IntOffset(left, top)

            }
            else -> {
                val layer = value as GraphicsLayerScope
                val canvasState = editor.canvasState
                val zoom = canvasState.scale.floatValue
                val target = element
                layer.scaleX = zoom * target.scale
                layer.scaleY = canvasState.scale.floatValue * target.scale
                // A top-left origin keeps the scaled content anchored at the offset from case 0.
                layer.transformOrigin = TransformOrigin(0.0f, 0.0f)
                return Unit
            }
        }
    }
}
