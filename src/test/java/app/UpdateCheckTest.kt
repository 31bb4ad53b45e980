package app

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.canvas.codec.getSettingsPrefs
import app.suhasdissa.whiteboard.MainActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val apk = ByteArray(200_000) { (it * 7).toByte() }
    private var server: HttpServer? = null
    @Volatile private var feedRequests = 0

    @After
    fun stop() { server?.stop(0) }

    /** Serves [feed] at /update.xml and the APK at /app.apk on this machine; gives the feed address. */
    private fun serve(feed: (String) -> String): String {
        val s = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        val base = "http://localhost:${s.address.port}"
        s.createContext("/update.xml") { ex ->
            val body = feed(base).toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
            feedRequests++
        }
        s.createContext("/app.apk") { ex -> ex.sendResponseHeaders(200, apk.size.toLong()); ex.responseBody.use { it.write(apk) } }
        s.start()
        server = s
        return "$base/update.xml"
    }

    private fun item(version: Int) = { base: String ->
        """<rss><channel><item><title>2.0 版</title><description>修复了画笔</description>
        <enclosure url="$base/app.apk" version="$version"/></item></channel></rss>"""
    }

    private fun idleUntil(ms: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app with the feed setting pointed at [feedUrl] and gives the dialog it shows, if any. */
    private fun start(feedUrl: String, check: (MainActivity, AlertDialog?) -> Unit) {
        app.getSettingsPrefs().edit().putString("update_feed_url", feedUrl).commit()
        ShadowDialog.reset()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            idleUntil(5000) { ShadowAlertDialog.getLatestAlertDialog() != null }
            scenario.onActivity { check(it, ShadowAlertDialog.getLatestAlertDialog()) }
        }
    }

    @Test
    fun newerFeedShowsTheDialogAndItsButtonDownloadsTheApk() = start(serve(item(2))) { activity, dialog ->
        dialog!!
        assertEquals("2.0 版", shadowOf(dialog).title.toString())
        assertEquals("修复了画笔", shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val file = File(app.filesDir, "update/whiteboard_v\${versionName}.apk")
        val intent = shadowOf(activity).let { a -> var i: Intent? = null; idleUntil(5000) { i = a.nextStartedActivity; i != null }; i!! }
        assertArrayEquals(apk, file.readBytes())
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
    }

    @Test
    fun sameVersionMalformedFeedOrNoServerShowNoDialog() {
        for (feed in listOf(item(1), { _: String -> "<rss><item><title>2.0" })) {
            feedRequests = 0
            val url = serve(feed)
            start(url) { _, dialog -> assertNull(dialog) }
            assertEquals(1, feedRequests)
            server!!.stop(0)
        }
        val closedPort = ServerSocket(0).use { it.localPort }
        start("http://localhost:$closedPort/update.xml") { _, dialog -> assertNull(dialog) }
    }
}
