/*
 * Builds a dialog click listener that sets up a download manager for the given APK URL with a
 * notification and a jump to the install page. It stores the manager on the activity and then
 * starts the download.
 */
package app.editor

import android.content.DialogInterface
import app.suhasdissa.whiteboard.MainActivity
import com.azhon.appupdate.manager.DownloadManager

/** Starts downloading the update APK from [apkUrl] when the dialog button is clicked. */
internal fun updateClickListener(activity: MainActivity, apkUrl: String): DialogInterface.OnClickListener =
    DialogInterface.OnClickListener { _, _ ->
        val builder = DownloadManager.Builder(activity)
        builder.apkUrl(apkUrl)
        builder.apkName("whiteboard_v\${versionName}.apk")
        builder.smallIcon(2131558400)
        builder.showNotification(true)
        builder.jumpInstallPage(true)
        val manager = builder.build()
        // The manager is stored on the activity before the download starts, so the activity holds
        // a reference to the running manager.
        activity.downloadManager = manager
        manager!!.download()
    }
