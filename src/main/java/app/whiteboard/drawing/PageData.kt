/*
 * Holds one page's serializable state: its elements, a separate undone list that defaults to
 * empty, the background color and type, and the view's scale and translation.
 */
package app.whiteboard.drawing

import kotlinx.serialization.Serializable

@Serializable
data class PageData(
    val elements: List<ElementData>,
    val elementsUndone: List<ElementData> = emptyList(),
    val canvasBackgroundColorArgb: Int,
    val backgroundType: String,
    val scale: Float = 1.0f,
    val translationX: Float = 0f,
    val translationY: Float = 0f
)
