package app.canvas

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/*
 * InkCanvasAction, ElementOffsetAction and TextRecognitionContinuation handle Offset, Size and
 * IntSize in their packed forms, through these.
 */

internal fun PackedOffset(offset: Offset): Offset = offset

internal val Offset.value: Offset get() = this

internal fun Offset.Companion.x(offset: Offset): Float = offset.x

internal fun Offset.Companion.y(offset: Offset): Float = offset.y

internal fun PackedSize(size: Size): Size = size

internal fun OffsetValue(offset: IntOffset): IntOffset = offset

/** The packed form of an IntSize: width in the upper 32 bits, height in the lower. */
internal val IntSize.position: Long get() = (width.toLong() shl 32) or (height.toLong() and 0xFFFFFFFFL)

/** color with its alpha replaced; the other channels are kept. */
internal fun Color.Companion.withAlpha(color: Color, alpha: Float, red: Float, mask: Int): Color = color.copy(alpha = alpha)
