package app

import android.graphics.Bitmap
import app.suhasdissa.whiteboard.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app the way it is started here (see the README): launches MainActivity under
 * Robolectric, lets it settle, and writes a screenshot of the first screen to the file named by the
 * system property `screenshot` (default target/start.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(10) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS) }
        val view = activity.window.decorView
        val bitmap = view.drawn()
        val file = File(System.getProperty("screenshot") ?: "target/start.png")
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath} (${view.width}x${view.height})")
    }
}
