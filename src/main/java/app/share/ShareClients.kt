package app.share

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/*
 * The app's client of the share server, as PageUploader calls it: plain HTTP with JSON. The server
 * (stubs/shareserver/ShareServer.java stands in for it) is at shareServer.
 */

/** The share server's address, the setting R.string.share_server; ShareSessionStarter sets it. */
var shareServer = ""

/** Sends body and returns the answer's text; null when the server can't be reached or refuses. */
private fun send(url: String, method: String, type: String, body: ByteArray): String? = try {
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = method
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", type)
        connection.outputStream.use { it.write(body) }
        if (connection.responseCode == 200) connection.inputStream.use { it.readBytes().decodeToString() } else null
    } finally {
        connection.disconnect()
    }
} catch (e: IOException) {
    null
}

/** A share session: one upload URL per page, and the code that completes it. */
class ShareSession(val shareCode: String, val urls: List<String>)

/** Creates a session for pageCount pages; null when the server can't be reached. */
class ShareCreator(private val title: String, private val pageCount: Int) {
    fun create(): ShareSession? {
        val request = JSONObject().put("title", title).put("pageCount", pageCount).toString()
        val answer = send("$shareServer/share", "POST", "application/json", request.toByteArray()) ?: return null
        return try {
            val json = JSONObject(answer)
            val urls = json.getJSONArray("urls")
            ShareSession(json.getString("shareCode"), List(urls.length()) { urls.getString(it) })
        } catch (e: JSONException) {
            null
        }
    }
}

/** Uploads one page's PNG to its URL; true when the server took it. */
class PageImageUploader(private val bytes: ByteArray, private val url: String) {
    fun upload(): Boolean = send(url, "PUT", "image/png", bytes) != null
}

/** Completes the session; the share URL, or null on failure. */
class ShareCompleter(private val shareCode: String) {
    fun complete(): String? {
        val answer = send("$shareServer/share/$shareCode/complete", "POST", "application/json", ByteArray(0)) ?: return null
        return try {
            JSONObject(answer).getString("url")
        } catch (e: JSONException) {
            null
        }
    }
}
