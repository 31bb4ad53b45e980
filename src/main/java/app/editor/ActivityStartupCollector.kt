/*
 * Fetches the latest release on the IO dispatcher and, only when it returns a non-null result,
 * shows the update dialog on the main thread.
 */
package app.editor

import app.canvas2.UpdateChecker
import app.suhasdissa.whiteboard.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun checkForUpdates(activity: MainActivity) {
  val releaseInfo =
      withContext(Dispatchers.IO) {
        UpdateChecker.fetchLatestRelease(activity)
      }

  if (releaseInfo != null) {
    withContext(Dispatchers.Main) {
      showUpdateDialog(activity, releaseInfo)
    }
  }
}
