/*
 * Turns the strokes buffered in an ink text recognizer into one TextElement. invoke copies and
 * clears the buffer before the suspending recognition, and the strokes stay on the canvas when no
 * usable text comes back. On success the text is placed at the first stroke's first point in that
 * stroke's color. The recognized strokes still present in the editor are removed by identity, and
 * then the text element is appended.
 */
package app.canvas

import android.app.Application
import android.util.Log
import app.canvas.codec.DefaultFontFamily
import app.textrecognition.InkTextRecognizer
import app.whiteboard.drawing.TextElement
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.canvas.fonts.TypefaceLoader

class TextRecognitionContinuation(
    val recognizer: InkTextRecognizer,
    val editor: EditorViewModel,
) {

    suspend operator fun invoke() {
        val strokes = this.recognizer.strokes.toList()
        this.recognizer.strokes.clear()
        val text = this.recognizer.recognizeText(strokes)

        Log.w("TextReco", ">>> Recognition done: recognizedText='$text'")
        // Text is placed only when it is non-blank, a text measurer exists and there were strokes.
        if ((text != null && (!text.isBlank())) && (this.editor.textMeasurer != null && strokes.isNotEmpty())) {

            val firstStroke = strokes.firstOrNull()
            // A first stroke with no points falls back to Offset.Zero.
            val position = firstStroke?.points?.firstOrNull() ?: Offset.Zero
            val color = firstStroke?.color ?: Color.Unspecified
            val fontFamily = FontFamily(DefaultFontFamily.font())
            val application = this.editor.getApplication<Application>()
            val typeface = TypefaceLoader.load(application.applicationContext)

            val textMeasurer = this.editor.textMeasurer!!
            val textElement = TextElement(text, position, color, 100.0F, textMeasurer, fontFamily, typeface)

            // Replace the recognized strokes with the text element
            for (stroke in strokes) {
                val iterator = this.editor.elements.listIterator()
                var index = 0
                while (true) {
                    if (iterator.hasNext()) {
                        if (iterator.next() !== stroke) {
                            index += 1
                            continue
                        }
                    } else {
                        // A stroke already removed from the editor gets -1 and is skipped.
                        index = -1
                    }
                    if (index >= 0) {
                        this.editor.elements.removeAt(index)
                    }
                    break
                }
            }
            // Appended last, so it paints above every other element.
            this.editor.elements.add(textElement)
        }
    }
}
