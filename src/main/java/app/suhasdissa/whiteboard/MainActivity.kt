package app.suhasdissa.whiteboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.canvas.ColorUtils
import app.canvas.EditorViewModel
import app.editor.SettingsLoader
import app.editor.checkForUpdates
import app.screens.AccentColor
import app.screens.EditorScreen
import app.screens.SurfaceColor
import com.azhon.appupdate.manager.DownloadManager
import com.google.mlkit.common.sdkinternal.MlKitContext
import kotlinx.coroutines.launch

/**
 * The app's activity: restores the saved settings, checks for an update and shows the editor.
 */
class MainActivity : ComponentActivity() {
    /** The update download started from the update dialog. */
    var downloadManager: DownloadManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The recognizers reach their models through ML Kit's RemoteModelManager.
        MlKitContext.initializeIfNeeded(applicationContext)
        // The same view model that viewModel() gives the screen: this activity owns it. A recreate
        // keeps it, with each page's background, so the saved settings load only into a new one:
        // at a fresh start, and after Android ended the process (then with savedInstanceState).
        if (lastNonConfigurationInstance == null) SettingsLoader(ViewModelProvider(this)[EditorViewModel::class.java], this)
        lifecycleScope.launch { checkForUpdates(this@MainActivity) }
        // The dark theme that the dialogs' dark containers and light labels are written for, with
        // the settings' accent and surface, so that texts on them take light colours.
        val colors = darkColorScheme(primary = AccentColor, onPrimary = ColorUtils.primaryText, surface = SurfaceColor)
        setContent { MaterialTheme(colorScheme = colors) { EditorScreen(viewModel()) } }
    }
}
