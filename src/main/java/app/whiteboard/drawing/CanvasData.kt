/*
 * Whole saved whiteboard: its pages, which page is shown and the viewport size, each with a
 * default used when the key is absent.
 */
package app.whiteboard.drawing

import kotlinx.serialization.Serializable

@Serializable(with = CanvasDataSerializer::class)
data class CanvasData(
    val version: Int = 2,
    val pages: List<PageData> = emptyList(),
    val currentPageIndex: Int = 0,
    val viewportWidth: Float = 1080f,
    val viewportHeight: Float = 1920f
)
