package app.canvas.codec

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import app.whiteboard.drawing.BrushSettings
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.FeatureSettings

/**
 * Every setting lives in this one private preferences file.
 */
fun Context.getSettingsPrefs(): SharedPreferences = getSharedPreferences("softboard_settings", Context.MODE_PRIVATE)

fun Context.loadBrushSettings(): BrushSettings {
    // When nothing is stored, the defaults are width 10 and opaque blue in sRGB.
    val p = getSettingsPrefs()
    return BrushSettings(
        strokeWidth = p.getFloat("stroke_width", 10f),
        color = Color(
            red = p.getFloat("color_red", 0f),
            green = p.getFloat("color_green", 0f),
            blue = p.getFloat("color_blue", 1f),
            alpha = p.getFloat("color_alpha", 1f),
            colorSpace = ColorSpaces.Srgb
        ),
        brushType = BrushType.valueOf(p.getString("brush_type", "Normal") ?: "Normal")
    )
}

fun Context.loadRecognitionSettings(): FeatureSettings {
    val p = getSettingsPrefs()
    return FeatureSettings(
        textRecognition = p.getBoolean("text_recognition", false),
        shapeRecognition = p.getLong("shape_recognition", 0L),
        writingPrediction = p.getBoolean("writing_prediction", false)
    )
}
