/*
 * Holds one page's element list, a second element list named as undone, background colour and
 * type, and zoom and pan, with translation defaulting to Offset.Unspecified.
 */
package app.canvas

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.CanvasElement

data class PageState(
    val elements: SnapshotStateList<CanvasElement> = SnapshotStateList(),
    val elementsUndone: SnapshotStateList<CanvasElement> = SnapshotStateList(),
    val canvasBackgroundColor: Color = Color.White,
    val backgroundType: BackgroundType = BackgroundType.Dark,
    val scale: Float = 1f,
    val translation: Offset = Offset.Unspecified
)
