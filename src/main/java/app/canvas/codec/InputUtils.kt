@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.canvas.codec

import androidx.compose.foundation.text.findFollowingBreak
import androidx.compose.foundation.text.findPrecedingBreak
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.util.fastAny
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * If any pointer is still pressed, keeps awaiting [PointerEventPass.Final] events
 * until all pointers are up.
 */
suspend fun AwaitPointerEventScope.dispatchFinalEvent() {
    // If nothing is pressed, this returns at once. Otherwise it waits on the Final pass until
    // every pointer is up.
    if (currentEvent.changes.fastAny { it.pressed }) {
        do {
            val event = awaitPointerEvent(PointerEventPass.Final)
        } while (event.changes.fastAny { it.pressed })
    }
}

/**
 * Runs [block] in a pointer event scope for each gesture while the calling coroutine is active.
 */
suspend fun PointerInputScope.withPointerScope(
    block: suspend AwaitPointerEventScope.() -> Unit
) {
    // The context is captured outside awaitPointerEventScope, so the loop checks the caller's
    // coroutine.
    val currentContext = currentCoroutineContext()
    awaitPointerEventScope {
        while (currentContext.isActive) {
            block()
            // Waiting for all pointers to lift stops the next block call from starting a new
            // gesture on pointers that are still held.
            dispatchFinalEvent()
        }
    }
}

/**
 * Computes a selection that covers at least one character next to [offset].
 *
 * @param text the text being selected.
 * @param offset the position the drag handle is being dragged to.
 * @param textLastOffset the last offset of the text.
 * @param isCurrentStart whether [offset] belongs to the start handle.
 * @param isTextShrinking whether the handles are crossed.
 */
fun computeSelectionRange(
    text: String,
    offset: Int,
    textLastOffset: Int,
    isCurrentStart: Boolean,
    isTextShrinking: Boolean
): TextRange {
    // The branches are checked in order. Empty text wins first, then offset 0, then the last
    // offset, and only after that the handle flags.
    return when {
        // empty text: selection is caret
        textLastOffset == 0 -> TextRange(offset, offset)

        // selection starts at 0 offset
        offset == 0 -> if (isCurrentStart) {
            TextRange(text.findFollowingBreak(0), 0)
        } else {
            TextRange(0, text.findFollowingBreak(0))
        }

        // selection ends at the last offset
        offset == textLastOffset -> if (isCurrentStart) {
            TextRange(text.findPrecedingBreak(textLastOffset), textLastOffset)
        } else {
            TextRange(textLastOffset, text.findPrecedingBreak(textLastOffset))
        }

        isCurrentStart -> if (!isTextShrinking) {
            TextRange(text.findPrecedingBreak(offset), offset)
        } else {
            TextRange(text.findFollowingBreak(offset), offset)
        }

        !isTextShrinking -> TextRange(offset, text.findFollowingBreak(offset))

        else -> TextRange(offset, text.findPrecedingBreak(offset))
    }
}
