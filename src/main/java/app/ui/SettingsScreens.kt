package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.canvas.EditorViewModel
import app.screens.EditorSettingsDialog
import app.screens.composeWith

/** The settings dialog, shown until it is dismissed, called with an explicit composer. */
fun SettingsDialog(viewModel: EditorViewModel, composer: Composer, changed: Int) = composeWith(composer, changed) {
    val open = remember { mutableStateOf(true) }
    if (open.value) {
        EditorSettingsDialog(viewModel) { open.value = false }
    }
}

/** The settings' About route, called with an explicit composer. */
fun StressTestContent(viewModel: EditorViewModel, composer: Composer, changed: Int) =
    composeWith(composer, changed) { app.screens.StressTestContent(viewModel) }
