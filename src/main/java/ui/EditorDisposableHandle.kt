package ui

import androidx.compose.runtime.DisposableEffectResult
import app.canvas.EditorViewModel

/** What the canvas's DisposableEffect undoes when it leaves: kind 3 cancels the pending export job. */
class EditorDisposableHandle(private val editor: EditorViewModel, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 3) editor.cancelExport()
    }
}
