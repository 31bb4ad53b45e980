package app.editor

import android.util.Log
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** Consumes every pointer event it receives, logging each one. */
internal suspend fun AwaitPointerEventScope.consumePointerEvents() {
    while (true) {
        val event = awaitPointerEvent()
        Log.d(
            "SelectionBar",
            "pointerInput consumed event, changes=${event.changes.size}"
        )
        event.changes.forEach { it.consume() }
    }
}
