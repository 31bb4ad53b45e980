@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.canvas.codec

import androidx.compose.foundation.gestures.DragEvent
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.util.fastFirstOrNull
import kotlinx.coroutines.channels.SendChannel
import kotlin.math.abs
import kotlin.math.sign

var imageBitmap: ImageBitmap? = null
var graphicsCanvas: Canvas? = null
var drawScope: CanvasDrawScope? = null

/**
 * Waits for a first down and then for the drag slop along [orientation].
 * Returns the change that passed the slop together with the offset beyond it,
 * or null when the gesture was cancelled.
 */
suspend fun AwaitPointerEventScope.detectDragGesture(
    canDrag: (PointerInputChange) -> Boolean,
    exclusiveDrag: () -> Boolean,
    handler: VelocityTracker,
    orientation: Orientation
): Pair<PointerInputChange, Offset>? {
    // The down is awaited on the Initial pass with requireUnconsumed = false, so a down that a
    // child has already consumed still starts detection.
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    if (!canDrag(down)) {
        return null
    }
    // An exclusive drag skips the slop. The down is consumed, fed to the tracker and returned with
    // a zero offset, so the drag starts at once.
    if (exclusiveDrag()) {
        down.consume()
        handler.addPointerInputChange(down)
        return down to Offset.Zero
    }
    // The down is awaited again, now on the default pass, and it is the point the slop is measured
    // from.
    val slopDown = awaitFirstDown(requireUnconsumed = false)
    handler.addPointerInputChange(slopDown)
    var initialDelta = Offset.Zero
    // Consuming here is what makes awaitDragSlop accept the change. If it is not consumed, the
    // totals reset and the wait continues.
    val onSlopReached = { change: PointerInputChange, offset: Offset ->
        handler.addPointerInputChange(change)
        change.consume()
        initialDelta = offset
    }
    val dragChange = awaitDragSlop(
        pointerId = slopDown.id,
        pointerType = slopDown.type,
        orientation = orientation,
        onSlopReached = onSlopReached
    )
    // Null means the pointer went up, vanished or was consumed elsewhere before the slop was
    // passed.
    return if (dragChange != null) {
        dragChange to initialDelta
    } else {
        null
    }
}

/**
 * Reports the drag start and the initial delta to [channel], then follows the drag
 * until the pointer goes up.
 */
suspend fun AwaitPointerEventScope.startDrag(
    dragChange: PointerInputChange,
    slopOffset: Offset,
    dragHandler: VelocityTracker,
    channel: SendChannel<DragEvent>,
    orientation: Orientation
): Boolean {
    val slopX = sign(dragChange.position.x)
    val slopY = sign(dragChange.position.y)
    val overSlopOffset = Offset(x = slopOffset.x * slopX,
        y = slopOffset.y * slopY
    )
    // The start is sent before the first delta so receivers see them in that order. trySend never
    // suspends, and an event the channel cannot take is dropped.
    channel.trySend(DragEvent.DragStarted(dragChange.position - overSlopOffset))
    channel.trySend(DragEvent.DragDelta(slopOffset))
    // The delta is read before consume(), because positionChange() reports zero for a consumed
    // change.
    val onDragTick: (PointerInputChange) -> Unit = { change ->
        dragHandler.addPointerInputChange(change)
        val delta = change.positionChange()
        change.consume()
        channel.trySend(DragEvent.DragDelta(delta))
    }
    return trackDragUntilUp(orientation, dragChange.id, onDragTick)
}

/**
 * Calls [onDrag] for every change that moves along [orientation] until the pointer goes up.
 * Returns true when the drag ended with an up event, false when it was cancelled.
 */
suspend fun AwaitPointerEventScope.trackDragUntilUp(
    orientation: Orientation,
    pointerId: PointerId,
    onDrag: (PointerInputChange) -> Unit
): Boolean {
    // The motion is read ignoring consumption, so a consumed change still ends the inner wait and
    // is then rejected below.
    val motionFromChange: (PointerInputChange) -> Float = if (orientation == Orientation.Vertical) {
        { it.positionChangeIgnoreConsumed().y }
    } else {
        { it.positionChangeIgnoreConsumed().x }
    }
    // If the pointer is already up in the current event, there is no drag to follow.
    if (currentEvent.isPointerUp(pointerId)) {
        return false
    }
    var pointer = pointerId
    while (true) {
        var change: PointerInputChange? = null
        while (true) {
            val event = awaitPointerEvent()
            // If the tracked pointer is absent from the event, the inner loop ends with no change,
            // which means cancelled.
            val dragChange = event.changes.fastFirstOrNull { it.id == pointer } ?: break
            if (dragChange.changedToUpIgnoreConsumed()) {
                val otherDown = event.changes.fastFirstOrNull { it.pressed }
                if (otherDown == null) {
                    // the last pointer went up
                    change = dragChange
                    break
                }
                // The tracked pointer lifted while another is still pressed, so tracking moves to
                // that pointer and the gesture continues.
                pointer = otherDown.id
            } else if (motionFromChange(dragChange) != 0f) {
                change = dragChange
                break
            }
        }
        // A change consumed by another handler cancels the drag.
        if (change == null || change.isConsumed) {
            return false
        }
        // The final up is still passed to onDrag so its last delta and velocity sample are
        // recorded.
        if (change.changedToUpIgnoreConsumed()) {
            onDrag(change)
            return true
        }
        onDrag(change)
        pointer = change.id
    }
}

/**
 * Returns the change that passed the slop, once onSlopReached has consumed it. Returns null on up,
 * a missing pointer or outside consumption.
 */
private suspend inline fun AwaitPointerEventScope.awaitDragSlop(
    pointerId: PointerId,
    pointerType: PointerType,
    orientation: Orientation,
    mainAxisOnly: Boolean = true,
    onSlopReached: (PointerInputChange, Offset) -> Unit
): PointerInputChange? {
    val directionConfig = if (orientation == Orientation.Vertical) {
        VerticalPointerDirectionConfig
    } else {
        HorizontalPointerDirectionConfig
    }
    if (currentEvent.isPointerUp(pointerId)) {
        return null
    }
    // mouse pointers use a larger slop than touch
    val minTouchSlop = if (pointerType == PointerType.Mouse) {
        viewConfiguration.touchSlop * mouseToTouchSlopRatio
    } else {
        viewConfiguration.touchSlop
    }
    var pointer = pointerId
    var totalMainChange = 0f
    var totalCrossChange = 0f

    while (true) {
        val event = awaitPointerEvent()
        // If the tracked pointer disappears from the event, the wait ends as cancelled.
        val dragChange = event.changes.fastFirstOrNull { it.id == pointer } ?: return null

        if (dragChange.isConsumed) {
            return null
        } else if (dragChange.changedToUpIgnoreConsumed()) {
            // The lifted pointer hands over to any pointer still pressed. If none is pressed, the
            // result is null.
            val otherDown = event.changes.fastFirstOrNull { it.pressed } ?: return null
            pointer = otherDown.id
        } else {
            val currentPosition = dragChange.position
            val previousPosition = dragChange.previousPosition
            // These are per-event deltas, summed into the totals since the last reset.
            val mainChange = directionConfig.mainAxisDelta(currentPosition) -
                directionConfig.mainAxisDelta(previousPosition)
            val crossChange = directionConfig.crossAxisDelta(currentPosition) -
                directionConfig.crossAxisDelta(previousPosition)
            totalMainChange += mainChange
            totalCrossChange += crossChange

            // With mainAxisOnly, which is the default, cross-axis movement never counts toward the
            // slop.
            val distance = if (mainAxisOnly) {
                abs(totalMainChange)
            } else {
                directionConfig.offsetFromChanges(totalMainChange, totalCrossChange).getDistance()
            }
            if (distance < minTouchSlop) {
                // make sure nothing else consumed the change
                awaitPointerEvent(PointerEventPass.Final)
                if (dragChange.isConsumed) {
                    return null
                }
            } else {
                // The slop is removed from the main axis, keeping its sign. For example, with a
                // slop of 8 and a main total of -20, the offset is -12.
                val postSlopOffset = if (mainAxisOnly) {
                    directionConfig.offsetFromChanges(
                        totalMainChange - sign(totalMainChange) * minTouchSlop,
                        totalCrossChange
                    )
                } else {
                    val offset = directionConfig.offsetFromChanges(totalMainChange, totalCrossChange)
                    // The slop is removed along the direction of the total. For example, (6, 8)
                    // has distance 10, so a slop of 8 leaves (1.2, 1.6).
                    offset - (offset / distance) * minTouchSlop
                }
                onSlopReached(dragChange, postSlopOffset)
                // A change counts only if the callback consumed it. Otherwise the totals reset and
                // the full slop must be passed again.
                if (dragChange.isConsumed) {
                    return dragChange
                }
                totalMainChange = 0f
                totalCrossChange = 0f
            }
        }
    }
}
