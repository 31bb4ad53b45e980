/*
 * Writes the view model's brush, background and feature settings to preferences. Each group uses
 * its own editor and is saved asynchronously with apply. The two functions below each write one
 * group, opening the preferences file by its name instead of through getSettingsPrefs.
 */
package app.editor

import android.content.Context
import app.canvas.EditorViewModel
import app.canvas.codec.getSettingsPrefs

fun SettingsSaver(state: EditorViewModel, context: Context) {
    val s = state
    val brush = s.brushSettings
    context.getSettingsPrefs().edit().apply {
        putFloat("stroke_width", brush.strokeWidth)
        // The colour is stored as four separate float channels, alpha, red, green and blue.
        putFloat("color_alpha", brush.color.alpha)
        putFloat("color_red", brush.color.red)
        putFloat("color_green", brush.color.green)
        putFloat("color_blue", brush.color.blue)
        // The brush type is stored by its enum name.
        putString("brush_type", brush.brushType.name)
        apply()
    }
    val bg = s.backgroundType
    context.getSettingsPrefs().edit().apply {
        // The enum name is stored so that the loader can turn it back into a value with valueOf.
        putString("background_type", bg.name)
        apply()
    }
    val features = s.featureSettings
    context.getSettingsPrefs().edit().apply {
        putBoolean("text_recognition", features.textRecognition)
        // Shape recognition is stored as a Long, not a Boolean.
        putLong("shape_recognition", features.shapeRecognition)
        putBoolean("writing_prediction", features.writingPrediction)
        apply()
    }
}

fun BackgroundSaver(state: EditorViewModel, context: Context) {
    val bg = state.backgroundType
    // Uses the same key as SettingsSaver, so the loader reads whichever of the two wrote last.
    context.getSharedPreferences("softboard_settings", Context.MODE_PRIVATE).edit().apply {
        putString("background_type", bg.name)
        apply()
    }
}

fun FeatureSettingsSaver(state: EditorViewModel, context: Context) {
    val features = state.featureSettings
    context.getSharedPreferences("softboard_settings", Context.MODE_PRIVATE).edit().apply {
        putBoolean("text_recognition", features.textRecognition)
        putLong("shape_recognition", features.shapeRecognition)
        putBoolean("writing_prediction", features.writingPrediction)
        apply()
    }
}
