/*
 * Swaps a freehand stroke for the shape a recognizer finds in it. invoke suspends on tryConvert,
 * then looks the stroke up in the editor's elements by identity; if the stroke is no longer in the
 * list, the result is dropped. The replacement keeps the stroke's width, color, draw mode, brush
 * type, points and calligraphy points. It takes the recognized path, shape type and bounds, and
 * goes into the same index, so paint order is unchanged.
 */
package app.canvas

import app.textrecognition.ShapeRecognizer
import app.whiteboard.drawing.StrokeElement
import android.util.Log

class ShapeRecognitionContinuation(
    val recognizer: ShapeRecognizer,
    val stroke: StrokeElement,
    val editor: EditorViewModel,
) {

    suspend operator fun invoke() {
        val result = this.recognizer.tryConvert(this.stroke)
        Log.w("ShapeReco", ">>> Recognition done: newPathData=${result != null}")

        if (result != null) {
            val original = stroke
            val elements = editor.elements

            // Position of the original stroke, -1 when it is gone
            val iterator = elements.listIterator()
            var index = 0
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1
                    break
                }
                // Matching uses ===, so only the very same instance counts, not an equal copy.
                if (iterator.next() === original) break
                index += 1
            }
            if (index >= 0) {

                val strokeWidth = original.strokeWidth
                val color = original.color
                val drawMode = original.drawMode
                val brushType = original.brushType
                val path = result.path
                val converted = StrokeElement(path, strokeWidth, color, drawMode, brushType)
                converted.shapeType = result.shapeType
                converted.shapeBounds = result.shapeBounds
                val isArrow = (result.shapeType == "Arrow")
                val originalPoints = original.points
                val newPoints = converted.points
                // An arrow keeps only its start and end point
                if (isArrow && originalPoints.size >= 2) {
                    newPoints.add(originalPoints.first())
                    newPoints.add(originalPoints.last())
                } else {
                    newPoints.addAll(originalPoints)
                }
                converted.calligraphyPoints.addAll(original.calligraphyPoints)
                elements[index] = converted
            }
        }
    }
}
