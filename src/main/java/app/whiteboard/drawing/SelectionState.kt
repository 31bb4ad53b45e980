/*
 * Immutable selection snapshot: chosen element indices, their box, rotation, the active handle and
 * drag origin.
 */
package app.whiteboard.drawing

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

data class SelectionState(
    val selectedIndices: Set<Int> = emptySet(),
    val boundingBox: Rect = Rect.Zero,
    val rotation: Float = 0f,
    val activeHandle: SelectionHandle = SelectionHandle.None,
    val dragStart: Offset = Offset.Unspecified,
) {
    val hasSelection: Boolean get() = selectedIndices.isNotEmpty()
}
