/*
 * Reads the brush, background and recognition settings from preferences into the view model. It
 * then rebuilds the current stroke element from the loaded brush values.
 */
package app.editor

import android.content.Context
import app.canvas.EditorViewModel
import app.canvas.codec.getSettingsPrefs
import app.canvas.codec.loadBrushSettings
import app.canvas.codec.loadRecognitionSettings
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.StrokeElement

fun SettingsLoader(state: EditorViewModel, context: Context) {
    val brush = context.loadBrushSettings()
    val bg = context.getSettingsPrefs().getString("background_type", "Dark") ?: "Dark"
    // An unknown stored background name falls back to Dark instead of throwing.
    val background = try {
        BackgroundType.valueOf(bg)
    } catch (e: IllegalArgumentException) {
        BackgroundType.Dark
    }
    val features = context.loadRecognitionSettings()
    state.brushSettings = brush
    state.setBackground(background)
    state.featureSettings = features
    // The stroke element takes width, colour, draw mode and brush type from the brush that was
    // just loaded.
    state.strokeElement = StrokeElement(brush.strokeWidth, brush.color, brush.drawMode, brush.brushType)
}
