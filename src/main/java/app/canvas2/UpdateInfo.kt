package app.canvas2

/**
 * One release from the update feed, with its code, name, description and download address.
 */
data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val description: String,
    val downloadUrl: String
)
