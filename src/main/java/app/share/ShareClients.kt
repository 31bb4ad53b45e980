package app.share

/*
 * The app's client of the share server, as PageUploader calls it. Declarations only: the HTTP
 * calls and the server address come with the save dialog's QR share work; until then the server
 * counts as unreachable.
 */

/** A share session: one upload URL per page, and the code that completes it. */
class ShareSession(val shareCode: String, val urls: List<String>)

/** Creates a session for pageCount pages; null when the server can't be reached. */
class ShareCreator(private val title: String, private val pageCount: Int) {
    fun create(): ShareSession? = null
}

/** Uploads one page's PNG to its URL; true when the server took it. */
class PageImageUploader(private val bytes: ByteArray, private val url: String) {
    fun upload(): Boolean = false
}

/** Completes the session; the share URL, or null on failure. */
class ShareCompleter(private val shareCode: String) {
    fun complete(): String? = null
}
