/*
 * Persisted form of a PDF element: page image paths, page size, the shown page index and the
 * transform, which defaults to identity.
 */
package app.whiteboard.drawing

import kotlinx.serialization.Serializable

@Serializable(with = PdfElementDataSerializer::class)
data class PdfElementData(
    val imagePaths: List<String>,
    val width: Float,
    val height: Float,
    val currentPage: Int,
    val translateX: Float = 0f,
    val translateY: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f
)
