/*
 * Renders the whiteboard and keeps the canvas size and feature toggles in the editor. The drawing
 * case reads editor state on every call. It draws a dot grid in screen space first. Then, inside a
 * saved canvas translated by the pan and scaled by the zoom, it draws the pointer outline, the
 * elements and the predicted path on an offscreen layer, followed by the eraser preview, the
 * selection frame and the marquee. The save, saveLayer, restoreToCount and restore calls must stay
 * paired so the transform ends with this draw. The settings cases keep text and shape recognition
 * from being enabled together.
 */
package app.canvas

import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.FeatureSettings
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.ToolState
import app.whiteboard.drawing.ToolType
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import ui.EditorDisposableHandle

/**
 * Dispatches on caseIndex: 0 returns a disposable handle, 1 stores the canvas size, 2
 * draws the canvas, and 3 to 5 replace the feature settings. Each case casts value to its own
 * type, so a value of the wrong type throws ClassCastException.
 */
class InkCanvasAction(
    val editor: EditorViewModel,
    val caseIndex: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                value as DisposableEffectScope
                return EditorDisposableHandle(editor, 3)
            }
            1 -> {
                val size = value as IntSize
                val canvasState = editor.canvasState
                // The integer pixel size is stored as floats on every size change, not just the
                // first.
                canvasState.size = size.toSize()
                val currentState = editor.canvasState
                // Center the canvas while no offset has been set yet
                if (currentState.translation == Offset.Zero || currentState.translation == Offset.Unspecified) {
                    // Width and height are whole pixels. For example, 1080 and 1920 give an offset
                    // of (540.0, 960.0), and an odd 1081 gives 540.5.
                    currentState.translation = Offset(size.width / 2.0f, size.height / 2.0f)
                }
                return Unit
            }
            2 -> {
                val scope = value as DrawScope
                val backgroundType = editor.backgroundType
                val canvasState = editor.canvasState

                // Dot grid that follows the pan offset and zoom
                if (backgroundType == BackgroundType.Dots) {

                    val dotColor = Color(0xFF192530)
                    // Sizes are converted with the draw scope's density; at density 2.0 the radius
                    // is 2 px and the spacing 40 px before zoom.
                    val dotRadius = with(scope) { 1.dp.toPx() }
                    val spacing = with(scope) { 20.dp.toPx() }

                    // The first dot sits at the pan offset modulo one zoomed spacing, so the grid
                    // shifts with panning; translation.x 130, zoom 1 and spacing 40 start it at
                    // 10. Kotlin's % keeps the sign, so a negative pan gives a negative start.
                    val startX = canvasState.translation.x % (canvasState.scale.floatValue * spacing)
                    val startY = canvasState.translation.y % (canvasState.scale.floatValue * spacing)

                    // One extra column plus the loop starting at -1 covers the partial cells at
                    // both edges: width 1080, zoom 1 and spacing 40 give 27 + 1 = 28, so columns
                    // -1 to 28 are drawn.
                    val columns = (scope.size.width / (canvasState.scale.floatValue * spacing)).toInt() + 1
                    for (column in -1..columns) {
                        val rows = (scope.size.height / (canvasState.scale.floatValue * spacing)).toInt() + 1
                        for (row in -1..rows) {
                            // The dot radius is also multiplied by the zoom, so dots grow when
                            // zooming in.
                            scope.drawCircle(dotColor, canvasState.scale.floatValue * dotRadius, Offset(startX + canvasState.scale.floatValue * (column * spacing), startY + canvasState.scale.floatValue * (row * spacing)))
                        }
                    }
                }

                val drawContext = scope.drawContext
                // The size is put back after the final restore below.
                val previousSize = drawContext.size
                drawContext.canvas.save()

                val transform = drawContext.transform
                // Translating and then scaling about the origin maps a canvas point p to
                // translation + zoom * p, the same formula ElementOffsetAction uses; with zoom 2
                // and translation (100, 50), the point (10, 10) lands at (120, 70).
                transform.translate(canvasState.translation.x, canvasState.translation.y)

                val zoom = canvasState.scale.floatValue
                transform.scale(zoom, zoom, Offset.Zero)
                val drawCanvas = scope.drawContext.canvas
                val nativeCanvas = drawCanvas.nativeCanvas
                // Everything until restoreToCount(saveLayer) goes into an offscreen layer covering
                // the whole canvas and is composited back in one step; drawing after that goes
                // straight to the canvas.
                val saveLayer = nativeCanvas.saveLayer(null, null)
                val toolState = editor.toolState

                // Outline of the brush under the pointer
                if (toolState == ToolState.Move && editor.strokeElement.drawMode != ToolType.Eraser && editor.pointerPosition != Offset.Unspecified) {
                    val last = editor.elements.lastOrNull()
                    if (last is StrokeElement && last.drawMode != ToolType.Eraser) {
                        // Half the stroke width, because drawCircle takes a radius, so the outline
                        // matches the stroke's full width.
                        val radius = last.strokeWidth / 2
                        val position = editor.pointerPosition
                        scope.drawCircle(Color.Gray, radius, position, style = Stroke(width = 1.0F))
                    }
                }

                // List order is paint order, so later elements cover earlier ones.
                for (element in editor.elements) {
                    element.draw(scope)
                }
                val preview = editor.predictedPath.value
                if (preview != null) {
                    // The predicted path uses the current brush width and color with round caps
                    // and joins, and is drawn after all elements.
                    val previewStroke = Stroke(editor.brushSettings.strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
                    scope.drawPath(preview, editor.brushSettings.color, editor.brushSettings.color.alpha, previewStroke)
                }

                nativeCanvas.restoreToCount(saveLayer)

                // Eraser preview rectangle under the pointer
                if (toolState == ToolState.Move && editor.strokeElement.drawMode == ToolType.Eraser && editor.pointerPosition != Offset.Unspecified) {
                    val stroke: StrokeElement? = editor.strokeElement
                    if (stroke != null) {
                        val width = stroke.strokeWidth
                        // The eraser box is 7 by 9 stroke widths centered on the pointer; width 10
                        // gives 70 by 90 with its top-left at the pointer minus (35, 45).
                        val eraserWidth = 7.0f * width
                        val eraserHeight = width * 9.0f
                        val fillColor = Color(0x44AAAAAA)
                        val pointerX = editor.pointerPosition.x
                        val halfWidth = eraserWidth / 2
                        val pointerY = editor.pointerPosition.y
                        val halfHeight = eraserHeight / 2
                        scope.drawRoundRect(
                            fillColor,
                            Offset(pointerX - halfWidth, pointerY - halfHeight),
                            Size(eraserWidth, eraserHeight),
                            CornerRadius(6.0F, 6.0F),
                        )
                        // The same box is drawn again as a 1.5-wide outline over the fill.
                        val outlineColor = Color(0xAABBBBBB)

                        val outlineOrigin = Offset(editor.pointerPosition.x - halfWidth, editor.pointerPosition.y - halfHeight)
                        scope.drawRoundRect(
                            outlineColor,
                            outlineOrigin,
                            Size(eraserWidth, eraserHeight),
                            CornerRadius(6.0F, 6.0F),
                            Stroke(width = 1.5F),
                        )
                    }
                }

                val selection = editor.selectionState
                // Selection frame with rotation handle and corner handles
                if (selection.hasSelection) {
                    val bounds = selection.boundingBox
                    // A zero bounding box draws nothing, even when hasSelection is true.
                    if (bounds != Rect.Zero) {
                        val accent = SelectionStyle.accent
                        // A faint fill at 0.08 alpha of the accent comes first, then a dashed
                        // outline with 8 on and 4 off.
                        scope.drawRect(accent.copy(alpha = 0.08F), bounds.topLeft, Size(bounds.width, bounds.height))
                        scope.drawRect(
                            accent,
                            bounds.topLeft,
                            Size(bounds.width, bounds.height),
                            style = Stroke(width = 1.5F, pathEffect = PathEffect.dashPathEffect(floatArrayOf(8.0f, 4.0f), 0.0f)),
                        )
                        val selectedCount = selection.selectedIndices.size
                        // Rotation and corner handles appear only for one or no selected index; a
                        // multi-selection shows only the frame.
                        if (selectedCount <= 1) {

                            // The rotation handle sits 40 canvas units above the top center:
                            // bounds with top 100 and center x 200 put it at (200, 60), joined to
                            // the frame by a line.
                            val handle = Offset(bounds.topCenter.x, bounds.top - 40.0F)

                            scope.drawLine(accent, Offset(bounds.topCenter.x, bounds.top), handle, 1.5F)
                            scope.drawCircle(accent, 10.0f, handle)
                            val corners = listOf(
                                bounds.topLeft,
                                Offset(bounds.right, bounds.top),
                                Offset(bounds.left, bounds.bottom),
                                Offset(bounds.right, bounds.bottom)
                            )
                            for (corner in corners) {
                                // Each corner gets a filled circle and then a 2-wide border circle
                                // with the same radius of 8.
                                scope.drawCircle(SelectionStyle.handleFill, 8.0f, corner)
                                val handleStroke = Stroke(width = 2.0F)
                                scope.drawCircle(SelectionStyle.handleBorder, 8.0f, corner, style = handleStroke)
                            }

                        }
                    }
                }

                // Marquee rectangle between the drag start and end points
                val selectionStart = editor.marqueeStart
                if ((selectionStart.value != null) && (editor.marqueeEnd.value != null)) {
                    val selectionEnd = editor.marqueeEnd
                    val start = selectionStart.value!!
                    val startX = start.x
                    val end = selectionEnd.value!!
                    // Min and max normalize the corners so a drag in any direction gives a
                    // positive size: start (50, 80) and end (20, 100) give origin (20, 80) and
                    // size 30 by 20.
                    val minX = Math.min(startX, end.x)
                    val minY = Math.min(start.y, end.y)
                    val maxX = Math.max(start.x, end.x)
                    val maxY = Math.max(start.y, end.y)
                    val marqueeWidth = maxX - minX
                    val marqueeHeight = maxY - minY
                    val fillColor = Color(0xFF4A90D9).copy(alpha = 0.2F)
                    val origin = Offset(minX, minY)
                    scope.drawRect(fillColor, origin, Size(marqueeWidth, marqueeHeight))
                    val outlineColor = Color(0xFF4A90D9)
                    val intervals = floatArrayOf(10.0f, 10.0f)
                    // The outline is dashed 10 on and 10 off over the translucent fill.
                    scope.drawRect(
                        outlineColor,
                        Offset(minX, minY),
                        Size(marqueeWidth, marqueeHeight),
                        style = Stroke(width = 1.5F, pathEffect = PathEffect.dashPathEffect(intervals, 0.0f)),
                    )
                }

                // Undoes the save at the start, removing the pan and zoom transform.
                drawContext.canvas.restore()
                drawContext.size = previousSize
                return Unit
            }
            3 -> {
                val booleanValue = value as Boolean
                // The result is written to grid. A second copy is applied only when the flag
                // is true.
                val updated = editor.featureSettings.copy(textRecognition = booleanValue)
                // Turning text recognition on sets shapeRecognition to 0; turning it off leaves
                // shapeRecognition as it was.
                val settings = if (booleanValue) {
                    updated.copy(shapeRecognition = 0L)
                } else {
                    updated
                }
                editor.featureSettings = settings
                return Unit
            }
            4 -> {
                val longValue = value as Long
                val updated = editor.featureSettings.copy(shapeRecognition = longValue)
                // Any positive value turns text recognition off; 0 or a negative value changes
                // only shapeRecognition.
                val settings = if (longValue > 0L) {
                    updated.copy(textRecognition = false)
                } else {
                    updated
                }
                editor.featureSettings = settings
                return Unit
            }
            else -> {
                val booleanValue = value as Boolean
                // Writing prediction is set on its own and touches neither recognition setting.
                val updated = editor.featureSettings.copy(writingPrediction = booleanValue)
                editor.featureSettings = updated
                return Unit
            }
        }
    }
}
