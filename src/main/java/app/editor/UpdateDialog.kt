package app.editor

import android.app.AlertDialog
import app.R
import app.canvas2.UpdateInfo
import app.suhasdissa.whiteboard.MainActivity

/** Offers the update: its version name and description, OK downloads it, cancel closes. */
fun showUpdateDialog(activity: MainActivity, info: UpdateInfo) {
    AlertDialog.Builder(activity)
        .setTitle(info.versionName)
        .setMessage(info.description)
        .setPositiveButton(R.string.ok, updateClickListener(activity, info.downloadUrl))
        .setNegativeButton(R.string.cancel, null)
        .show()
}
