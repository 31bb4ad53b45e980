/*
 * Bundles a drawn path with its shape type label and bounding rectangle.
 */
package app.textrecognition

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path

data class StandardizedPathData(
    val path: Path,
    val shapeType: String,
    val shapeBounds: Rect,
)
