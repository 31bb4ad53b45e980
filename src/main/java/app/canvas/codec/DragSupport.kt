package app.canvas.codec

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastFirstOrNull

/** The drag axis awaitDragSlop measures along: its main and cross components. */
internal interface PointerDirectionConfig {
    fun mainAxisDelta(offset: Offset): Float
    fun crossAxisDelta(offset: Offset): Float
    fun offsetFromChanges(mainChange: Float, crossChange: Float): Offset
}

internal val HorizontalPointerDirectionConfig = object : PointerDirectionConfig {
    override fun mainAxisDelta(offset: Offset) = offset.x
    override fun crossAxisDelta(offset: Offset) = offset.y
    override fun offsetFromChanges(mainChange: Float, crossChange: Float) = Offset(mainChange, crossChange)
}

internal val VerticalPointerDirectionConfig = object : PointerDirectionConfig {
    override fun mainAxisDelta(offset: Offset) = offset.y
    override fun crossAxisDelta(offset: Offset) = offset.x
    override fun offsetFromChanges(mainChange: Float, crossChange: Float) = Offset(crossChange, mainChange)
}

/** A mouse drags after 0.125 dp where touch needs 18 dp. */
internal val mouseToTouchSlopRatio = 0.125.dp / 18.dp

/** True when the pointer is no longer pressed, or gone from the event. */
internal fun PointerEvent.isPointerUp(pointerId: PointerId): Boolean =
    changes.fastFirstOrNull { it.id == pointerId }?.pressed != true
