/*
 * Suspends inside one pointer-event scope that loops forever, consuming every event it gets.
 */
package app.editor

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun collectPointerInput(
    input: PointerInputScope,
) {
    input.awaitPointerEventScope {
        consumePointerEvents()
    }
}
