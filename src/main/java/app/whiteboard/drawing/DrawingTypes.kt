package app.whiteboard.drawing

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * What a stroke does: Pen and Eraser draw, Line and ConstrainedLine draw nothing yet, Select picks
 * elements and None pans the canvas.
 */
enum class ToolType { Pen, Eraser, Line, ConstrainedLine, Select, None }

enum class BrushType { Normal, Highlighter, Calligraphy }

/**
 * Touch state of the current stroke; updateBrush edits the live strokeElement only outside Idle
 * and Up.
 */
enum class ToolState { Idle, Move, Up }

/**
 * Page background with its fill colour. Dots also draws the dot grid that follows pan and zoom.
 */
enum class BackgroundType(val color: Color) {
    Dots(Color(0xFF0A0E14)),
    Dark(Color(0xFF1E1E1E)),
    White(Color.White),
}

/**
 * The feature switches: text recognition, the shape recognition delay in milliseconds (0 is off)
 * and writing prediction.
 */
data class FeatureSettings(
    val textRecognition: Boolean,
    val shapeRecognition: Long,
    val writingPrediction: Boolean,
)

/** Export image format: file extension and Bitmap compression. */
enum class ImageFormat(val extension: String, val compressFormat: Bitmap.CompressFormat) {
    PNG("png", Bitmap.CompressFormat.PNG),
}

/** The selection handle a drag started on. */
enum class SelectionHandle { None }

/** One calligraphy sample: its position and the stroke width there. */
data class CurvePoint(val offset: Offset, val width: Float)
