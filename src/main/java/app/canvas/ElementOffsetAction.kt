package app.canvas

import app.canvas.codec.IntOffsetCodec
import app.whiteboard.drawing.VideoElement
import geometry.PackedOffset
import graphics.CanvasUtils
import graphics.GraphicsLayerScope
import metrics.OffsetScope
import metrics.OffsetValue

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

                val elementX = PackedOffset.x(target.position)
                val canvasState = editor.canvasState
                val scaledX = canvasState.zoom.scale * elementX
                // Screen x is position × zoom + pan offset, truncated toward zero. For example, x
                // 50 at zoom 2 with offset 30 gives 130.
                val left = (scaledX + (PackedOffset.x(canvasState.offset))).toInt()
                val elementY = PackedOffset.y(target.position)
                val scaledY = canvasState.zoom.scale * elementY
                val top = (scaledY + (PackedOffset.y(canvasState.offset))).toInt()
                return OffsetValue(IntOffsetCodec.toIntOffset(left, top))

            }
            else -> {
                val layer = value as GraphicsLayerScope
                val canvasState = editor.canvasState
                val zoom = canvasState.zoom.scale
                val target = element
                layer.scaleX = zoom * target.scale
                layer.scaleY = canvasState.zoom.scale * target.scale
                // A top-left origin keeps the scaled layer anchored at the offset from case 0.
                layer.transformOrigin = CanvasUtils.origin(0.0f, 0.0f)
                return Unit
            }
        }
    }
}
