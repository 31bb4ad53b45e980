package app.canvas

import android.graphics.DashPathEffect
import app.canvas.codec.CornerRadiusCodec
import app.canvas.codec.PackedSizeCodec
import app.canvas.codec.PointCodec
import app.canvas.codec.SizeCodec
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.FeatureSettings
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.ToolState
import app.whiteboard.drawing.ToolType
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.drawscope.DrawScope as DrawingScope
import drawscope.StrokeStyle
import androidx.compose.ui.geometry.Offset as PackedOffset
import androidx.compose.ui.geometry.Size as PackedSize
import androidx.compose.ui.geometry.Rect as RectBounds
import androidx.compose.ui.graphics.nativeCanvas
import graphics.CanvasUtils
import androidx.compose.ui.graphics.Color as ColorUtils
import androidx.compose.ui.graphics.Path as PreviewBitmap
import androidx.compose.ui.graphics.drawscope.DrawTransform as ShapeCanvas
import graphics.StrokePathEffect
import androidx.compose.ui.unit.IntSize as DragEvent
import androidx.compose.ui.unit.dp
import ui.EditorDisposableHandle
import ui.Strings

/**
 * Dispatches on caseIndex: 0 returns a disposable handle, 1 stores the size from a drag event, 2
 * draws the canvas, and 3 to 5 replace the feature settings. Each case casts value to its own
 * type, so a value of the wrong type throws ClassCastException.
 */
class InkCanvasAction(
    val owner: EditorViewModel,
    val caseIndex: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val editor = owner
        when (caseIndex) {
            0 -> {
                value as DisposableEffectScope
                return EditorDisposableHandle(editor, 3)
            }
            1 -> {
                val event = value as DragEvent
                val canvasState = editor.canvasState
                val size = PackedSizeCodec.toPackedSize(event.position)
                canvasState.size = PackedSize(size)
                val currentState = editor.canvasState
                // Center the canvas while no offset has been set yet
                if (currentState.translation == PackedOffset.Zero || currentState.translation == PackedOffset.Unspecified) {
                    // The upper 32 bits hold the width and the lower 32 bits the height, read as
                    // integers. For example, 1080 and 1920 give an offset of (540.0, 960.0), and
                    // an odd 1081 gives 540.5.
                    val packed = event.position
                    val width = (packed shr 32).toInt()
                    val height = (packed and 0xFFFFFFFFL).toInt()
                    currentState.translation = PointCodec.toOffset(width / 2.0f, height / 2.0f)
                }
                return Unit
            }
            2 -> {
                val scope = value as DrawingScope
                val backgroundType = editor.backgroundType
                val canvasState = editor.canvasState

                // Dot grid that follows the pan offset and zoom
                if (backgroundType == BackgroundType.Dots) {

                    val dotColor = CanvasUtils.colorOf(4279838000L)
                    val dotRadius = with(scope) { 1.dp.toPx() }
                    val spacing = with(scope) { 20.dp.toPx() }

                    // The pan offset modulo one scaled cell puts the first dot within a cell of
                    // the origin. For example, spacing 20 at zoom 2 gives a 40 px cell, so offset
                    // x 130 gives startX 10. Kotlin's % keeps the sign, so a negative offset gives
                    // a negative start.
                    val startX = (PackedOffset.x(canvasState.translation)) % (canvasState.scale.floatValue * spacing)
                    val startY = (PackedOffset.y(canvasState.translation)) % (canvasState.scale.floatValue * spacing)

                    // One extra column, plus starting at -1, covers the partial cells at both
                    // edges, including a negative start.
                    val columns = (scope.size.width / (canvasState.scale.floatValue * spacing)).toInt() + 1
                    for (column in -1..columns) {
                        // Rows are the same on every pass of the column loop.
                        val rows = (scope.size.height / (canvasState.scale.floatValue * spacing)).toInt() + 1
                        for (row in -1..rows) {
                            Strings.drawCircle(scope, dotColor, canvasState.scale.floatValue * dotRadius, PointCodec.toOffset(startX + canvasState.scale.floatValue * (column * spacing), startY + canvasState.scale.floatValue * (row * spacing)), null, 120)
                        }
                    }
                }

                val fg = scope.drawContext
                // The saved size and canvas state are restored at the end of this case, so the pan
                // and zoom below do not leak into later drawing.
                val previousSize = fg.size
                fg.canvas.save()

                val transform: ShapeCanvas = fg.transform
                // Translate first, then scale around the drag pivot. Everything until the final
                // restore is drawn in canvas coordinates.
                transform.translate(PackedOffset.x(canvasState.translation), PackedOffset.y(canvasState.translation))

                val zoom = canvasState.scale.floatValue
                transform.scale(zoom, zoom, PackedOffset.Zero)
                val drawCanvas = scope.drawContext.canvas
                val nativeCanvas = drawCanvas.nativeCanvas
                // Elements and the drag preview draw into their own layer, closed at
                // restoreToCount. The overlays below are drawn outside it.
                val saveLayer = nativeCanvas.saveLayer(null, null)
                val toolMode = editor.drawMode

                // Outline of the brush under the pointer
                if (toolMode == ToolState.Move && editor.strokeElement.drawMode != ToolType.Eraser && editor.offset != PackedOffset.Unspecified) {
                    val last = editor.elements.lastOrNull()
                    if (last is StrokeElement && last.drawMode != ToolType.Eraser) {
                        val radius = last.strokeWidth / 2
                        val position = editor.offset
                        Strings.drawCircle(scope, ColorUtils.Gray, radius, position, StrokeStyle(1.0F, 0.0F, 0, 0, null, 30), 104)
                    }
                }

                for (element in editor.elements) {
                    element.draw(scope)
                }
                val preview = editor.predictedPath.value as PreviewBitmap?
                if (preview != null) {
                    val previewStroke = StrokeStyle(editor.brushStroke.strokeWidth, 0.0F, 1, 1, null, 18)
                    scope.drawPath(preview, editor.brushStroke.color, editor.brushStroke.color.alpha, previewStroke)
                }

                nativeCanvas.restoreToCount(saveLayer)

                // Eraser preview rectangle under the pointer
                if (toolMode == ToolState.Move && editor.strokeElement.drawMode == ToolType.Eraser && editor.offset != PackedOffset.Unspecified) {
                    val stroke: StrokeElement? = editor.strokeElement
                    // Without a shape state, no eraser box is drawn.
                    if (stroke != null) {
                        val width = stroke.strokeWidth
                        val eraserWidth = 7.0f * width
                        val eraserHeight = width * 9.0f
                        val fillColor = CanvasUtils.argbColor(1152035498)
                        val pointerX = PackedOffset.x(editor.offset)
                        val divisor = 2
                        val halfWidth = eraserWidth / divisor
                        val pointerY = PackedOffset.y(editor.offset)
                        val halfHeight = eraserHeight / divisor
                        Strings.drawRoundRect(
                            scope,
                            fillColor,
                            PointCodec.toOffset(pointerX - halfWidth, pointerY - halfHeight),
                            SizeCodec.toSize(eraserWidth, eraserHeight),
                            CornerRadiusCodec.toCornerRadius(6.0F, 6.0F),
                            null,
                            240
                        )
                        val outlineColor = CanvasUtils.colorOf(2864430011L)

                        val outlineOrigin = PointCodec.toOffset(PackedOffset.x(editor.offset) - halfWidth, PackedOffset.y(editor.offset) - halfHeight)
                        Strings.drawRoundRect(
                            scope,
                            outlineColor,
                            outlineOrigin,
                            SizeCodec.toSize(eraserWidth, eraserHeight),
                            CornerRadiusCodec.toCornerRadius(6.0F, 6.0F),
                            StrokeStyle(1.5F, 0.0F, 0, 0, null, 30),
                            224
                        )
                    }
                }

                val padding = SelectionStyle.padding
                val selection = editor.selectionState
                // Selection frame with rotation handle and corner handles
                if (selection.hasSelection) {
                    val empty = RectBounds.Zero
                    val bounds = selection.boundingBox
                    if (bounds != empty) {
                        val accent = SelectionStyle.accent
                        Strings.drawRect(scope, ColorUtils.withAlpha(accent, 0.08F, 0.0F, 14), bounds.topLeft, SizeCodec.toSize(bounds.width, bounds.height), null, 120)
                        Strings.drawRect(
                            scope,
                            accent,
                            bounds.topLeft,
                            SizeCodec.toSize(bounds.width, bounds.height),
                            StrokeStyle(1.5F, 0.0F, 0, 0, StrokePathEffect(DashPathEffect(floatArrayOf(8.0f, 4.0f), 0.0f)), 14),
                            104
                        )
                        val selectedCount = selection.selectedIndices.size
                        // The rotation and corner handles show only for a single selected element.
                        // A larger selection gets only the dashed frame.
                        if (selectedCount <= 1) {

                            // The rotation handle sits 40 units above the top centre, in canvas
                            // units, so it scales with zoom.
                            val handle = PointCodec.toOffset(PackedOffset.x(bounds.topCenter), bounds.top - 40.0F)

                            Strings.drawLine(scope, accent, PointCodec.toOffset(PackedOffset.x(bounds.topCenter), bounds.top), handle, 1.5F, 496)
                            Strings.drawCircle(scope, accent, 10.0f, handle, null, 120)
                            val corners = listOf(
                                PackedOffset(bounds.topLeft),
                                PackedOffset(PointCodec.toOffset(bounds.right, bounds.top)),
                                PackedOffset(PointCodec.toOffset(bounds.left, bounds.bottom)),
                                PackedOffset(PointCodec.toOffset(bounds.right, bounds.bottom))
                            )
                            for (corner in corners) {
                                val point = corner.value
                                // The fill is drawn before the border so the border stays on top.
                                Strings.drawCircle(scope, SelectionStyle.handleFill, 8.0f, point, null, 120)
                                val handleStroke = StrokeStyle(2.0F, 0.0F, 0, 0, null, 30)
                                Strings.drawCircle(scope, SelectionStyle.handleBorder, 8.0f, point, handleStroke, 104)
                            }

                        }
                    }
                }

                // Marquee rectangle between the drag start and end points
                val selectionStart = editor.marqueeStart
                // The marquee needs both the start and the end point. Min and max make the size
                // non-negative in any drag direction. For example, start (100,50) and end (40,80)
                // give origin (40,50) and size 60×30.
                if ((selectionStart.value != null) && (editor.marqueeEnd.value != null)) {
                    val selectionEnd = editor.marqueeEnd
                    val startPoint = selectionStart.value as PackedOffset
                    val endPoint = selectionEnd.value as PackedOffset
                    val start = startPoint.value
                    val startX = PackedOffset.x(start)
                    val end = endPoint.value
                    val minX = Math.min(startX, PackedOffset.x(end))
                    val minY = Math.min(PackedOffset.y(start), PackedOffset.y(end))
                    val maxX = Math.max(PackedOffset.x(start), PackedOffset.x(end))
                    val maxY = Math.max(PackedOffset.y(start), PackedOffset.y(end))
                    val marqueeWidth = maxX - minX
                    val marqueeHeight = maxY - minY
                    val fillColor = ColorUtils.withAlpha(CanvasUtils.colorOf(4283076825L), 0.2F, 0.0F, 14)
                    val origin = PointCodec.toOffset(minX, minY)
                    Strings.drawRect(scope, fillColor, origin, SizeCodec.toSize(marqueeWidth, marqueeHeight), null, 120)
                    val outlineColor = CanvasUtils.colorOf(4283076825L)
                    val intervals = floatArrayOf(10.0f, 10.0f)
                    Strings.drawRect(
                        scope,
                        outlineColor,
                        PointCodec.toOffset(minX, minY),
                        SizeCodec.toSize(marqueeWidth, marqueeHeight),
                        StrokeStyle(1.5F, 0.0F, 0, 0, StrokePathEffect(DashPathEffect(intervals, 0.0f)), 14),
                        104
                    )
                }

                // Restore in the reverse order of the saves made before the transform.
                fg.canvas.restore()
                fg.size = previousSize
                return Unit
            }
            3 -> {
                val booleanValue = value as Boolean
                // The result is written to grid. A second copy is applied only when the flag
                // is true.
                val updated = editor.grid.copy(textRecognition = booleanValue)
                val settings = if (booleanValue) {
                    updated.copy(shapeRecognition = 0L)
                } else {
                    updated
                }
                editor.grid = settings
                return Unit
            }
            4 -> {
                val longValue = value as Long
                val updated = editor.grid.copy(shapeRecognition = longValue)
                // The second copy is applied only for a value above zero. Zero or a negative value
                // keeps just the first copy.
                val settings = if (longValue > 0L) {
                    updated.copy(textRecognition = false)
                } else {
                    updated
                }
                editor.grid = settings
                return Unit
            }
            else -> {
                val booleanValue = value as Boolean
                val updated = editor.grid.copy(writingPrediction = booleanValue)
                editor.grid = updated
                return Unit
            }
        }
    }
}
