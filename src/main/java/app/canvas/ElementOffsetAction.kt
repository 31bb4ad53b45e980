package app.canvas

import app.canvas.codec.IntOffsetCodec
import app.whiteboard.drawing.VideoElement
import androidx.compose.ui.geometry.Offset as PackedOffset
import graphics.CanvasUtils
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density as OffsetScope
import androidx.compose.ui.unit.IntOffset as OffsetValue

/**
 * Case 0 gives the element's integer screen offset, and any other case sets the layer scale. The
 * secondary constructors choose the case by argument order: (editor, element) gives 1 and
 * (element, editor) gives 0.
 */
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
                value as OffsetScope
                val target = element

                val elementX = PackedOffset.x(target.offset)
                val canvasState = editor.canvasState
                val scaledX = canvasState.scale.floatValue * elementX
                // Screen x is position × zoom + pan offset, truncated toward zero. For example, x
                // 50 at zoom 2 with offset 30 gives 130.
                val left = (scaledX + (PackedOffset.x(canvasState.translation))).toInt()
                val elementY = PackedOffset.y(target.offset)
                val scaledY = canvasState.scale.floatValue * elementY
                val top = (scaledY + (PackedOffset.y(canvasState.translation))).toInt()
                return OffsetValue(IntOffsetCodec.toIntOffset(left, top))

            }
            else -> {
                val layer = value as GraphicsLayerScope
                val canvasState = editor.canvasState
                val zoom = canvasState.scale.floatValue
                val target = element
                layer.scaleX = zoom * target.scale
                layer.scaleY = canvasState.scale.floatValue * target.scale
                // A top-left origin keeps the scaled layer anchored at the offset from case 0.
                layer.transformOrigin = CanvasUtils.origin(0.0f, 0.0f)
                return Unit
            }
        }
    }
}
