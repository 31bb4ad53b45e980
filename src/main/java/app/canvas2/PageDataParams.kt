/*
 * Holds one page's live state for CanvasStorage.saveCanvas: the drawn and undone element lists,
 * the background colour and type, and the view's scale and translation.
 */
package app.canvas2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.elements.ElementList
import app.whiteboard.drawing.BackgroundType

data class PageDataParams(
    val elements: ElementList,
    val elementsUndone: ElementList,
    val canvasBackgroundColor: Color,
    val backgroundType: BackgroundType,
    val scale: Float,
    val translation: Offset
)
