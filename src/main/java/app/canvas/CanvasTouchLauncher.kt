@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.canvas

import android.content.Context
import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.input.motionprediction.MotionEventPredictor
import app.canvas.codec.withPointerScope
import app.editor.onPredictionTouch
import app.textrecognition.InkTextRecognizer
import app.textrecognition.ShapeRecognizer
import app.whiteboard.drawing.SelectionState
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.ToolState
import app.whiteboard.drawing.ToolType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The canvas's touch handling, run by UploadLauncher inside coroutineScope, one gesture at a time:
 * the pan tool and any two-finger gesture pan and pinch-zoom the view, the select tool selects
 * and moves, and every other tool draws a stroke with the current brush.
 */
class CanvasTouchLauncher(
    private val scope: PointerInputScope,
    private val viewModel: EditorViewModel,
    private val context: Context,
    private val textRecognizer: InkTextRecognizer,
    private val shapeRecognizer: ShapeRecognizer,
    view: View,
) : suspend (CoroutineScope) -> Unit {
    private val predictor = MotionEventPredictor.newInstance(view)

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        scope.withPointerScope {
            val down = awaitFirstDown(requireUnconsumed = false)
            when (viewModel.brushSettings.drawMode) {
                ToolType.None -> transform()
                ToolType.Select -> select(down)
                else -> draw(down, coroutineScope)
            }
        }
    }

    /** A screen point in canvas coordinates: less the translation, divided by the scale. */
    private fun toCanvas(point: Offset): Offset {
        val state = viewModel.canvasState
        return (point - state.translation) / state.scale.floatValue
    }

    /**
     * Draws strokeElement, on the page from the down on; a second finger drops it and pans instead.
     * After a pen stroke the text recognition (resetJob) and shape recognition (exportJob) wait.
     */
    private suspend fun AwaitPointerEventScope.draw(down: PointerInputChange, jobs: CoroutineScope) {
        val vm = viewModel
        val stroke = vm.strokeElement
        vm.pointerPosition = toCanvas(down.position)
        stroke.startStroke(vm.pointerPosition)
        vm.elements.add(stroke)
        vm.toolState = ToolState.Move
        var change = down
        while (change.pressed) {
            val event = awaitPointerEvent()
            event.motionEvent?.let { onPredictionTouch(vm, predictor, it) }
            if (event.changes.size > 1) {
                vm.elements.remove(stroke)
                endStroke()
                return transform()
            }
            change = event.changes[0]
            change.consume()
            vm.pointerPosition = toCanvas(change.position)
            if (change.pressed) StrokeElement.smoothLineTo(stroke, vm.pointerPosition)
        }
        // A new stroke ends what redo could bring back; a second finger, which drops it, does not.
        vm.elementsUndone.forEach { it.release() }
        vm.elementsUndone.clear()
        stroke.finishStroke(vm.pointerPosition)
        endStroke()
        if (stroke.drawMode != ToolType.Pen) return
        if (vm.featureSettings.textRecognition) {
            textRecognizer.strokes.add(stroke)
            vm.resetJob?.cancel()
            vm.resetJob = jobs.launch {
                DelayedReset(TextRecognitionContinuation(textRecognizer, vm), vm).run()
            }
        }
        val delay = vm.featureSettings.shapeRecognition
        if (delay > 0) {
            vm.exportJob = jobs.launch {
                DelayedAction(delay, ShapeRecognitionContinuation(shapeRecognizer, stroke, vm), vm).run()
            }
        }
    }

    /** Up, no pointer, and a fresh strokeElement from the brush; updateBrush also cancels exportJob. */
    private fun endStroke() {
        viewModel.pointerPosition = Offset.Unspecified
        viewModel.toolState = ToolState.Up
        viewModel.updateBrush()
    }

    /** Pans with the fingers' centroid and zooms about the pinch centre until every finger is up. */
    private suspend fun AwaitPointerEventScope.transform() {
        val state = viewModel.canvasState
        do {
            val event = awaitPointerEvent()
            val centre = event.calculateCentroid(useCurrent = false)
            if (centre.isSpecified) {
                viewModel.pinchCenter = centre
                val zoom = event.calculateZoom()
                // The canvas point under the centre stays under the fingers.
                state.translation = centre + event.calculatePan() + (state.translation - centre) * zoom
                state.scale.floatValue *= zoom
            }
            event.changes.forEach { it.consume() }
        } while (event.changes.any { it.pressed })
        viewModel.pinchCenter = Offset.Unspecified
    }

    /**
     * A tap selects the topmost element under it or clears the selection; a drag on an element or
     * the selection moves the selection, a drag on empty canvas selects by marquee.
     */
    private suspend fun AwaitPointerEventScope.select(down: PointerInputChange) {
        val vm = viewModel
        val start = toCanvas(down.position)
        val hit = vm.elements.indexOfLast { it.hitTest(start) }
        val onSelection = vm.selectionState.hasSelection && vm.selectionState.boundingBox.contains(start)
        if (hit >= 0 && !onSelection) vm.selectElement(hit)
        val moving = hit >= 0 || onSelection
        var last = start
        var dragged = false
        while (true) {
            val event = awaitPointerEvent()
            if (event.changes.size > 1) {
                vm.marqueeStart.value = null
                vm.marqueeEnd.value = null
                return transform()
            }
            val change = event.changes[0]
            if (!change.pressed) break
            val slop = viewConfiguration.touchSlop
            if (!dragged && (change.position - down.position).getDistance() < slop) continue
            dragged = true
            change.consume()
            val point = toCanvas(change.position)
            if (moving) {
                for (index in vm.selectionState.selectedIndices) {
                    vm.elements.getOrNull(index)?.let { it.offset += point - last }
                }
                vm.updateSelectionBounds()
            } else {
                vm.marqueeStart.value = start
                vm.marqueeEnd.value = point
            }
            last = point
        }
        if (!dragged) {
            if (hit >= 0) vm.selectElement(hit) else vm.clearSelection()
            // A tap on an audio element's play button also starts or pauses it.
            (vm.elements.getOrNull(hit) as? app.whiteboard.drawing.AudioElement)?.takeIf { it.isOnPlayButton(start) }?.togglePlayback(context)
        } else if (!moving) {
            val marquee = Rect(
                minOf(start.x, last.x), minOf(start.y, last.y), maxOf(start.x, last.x), maxOf(start.y, last.y)
            )
            vm.clearSelection()
            val met = vm.elements.indices.filter { vm.elements[it].computeBounds().overlaps(marquee) }
            vm.selectionState = SelectionState(met.toSet())
            vm.updateSelectionBounds()
            vm.marqueeStart.value = null
            vm.marqueeEnd.value = null
        }
    }
}
