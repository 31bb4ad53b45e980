package app.textrecognition

import X.d_2
import Y.g

/**
 * Unlike ShapeCandidate, the shape type here is a plain String, not an enum.
 */
data class StandardizedPathData(
    val path: g,
    val shapeType: String,
    val shapeBounds: d_2,
)
