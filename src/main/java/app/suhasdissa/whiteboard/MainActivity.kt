package app.suhasdissa.whiteboard

import androidx.activity.ComponentActivity
import com.azhon.appupdate.manager.DownloadManager

/**
 * The app's activity. Declaration only: the start (settings, saved board, update check and the
 * editor screen) comes with the start work.
 */
class MainActivity : ComponentActivity() {
    /** The update download started from the update dialog. */
    var downloadManager: DownloadManager? = null
}
