package app.textrecognition

import androidx.compose.ui.geometry.Rect as d_2
import androidx.compose.ui.graphics.Path as g

/**
 * Unlike ShapeCandidate, the shape type here is a plain String, not an enum.
 */
data class StandardizedPathData(
    val path: g,
    val shapeType: String,
    val shapeBounds: d_2,
)
