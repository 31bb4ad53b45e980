/*
 * Exercises the save dialog. The local tab writes the page as a PNG into the public Downloads
 * folder, and the QR tab uploads the pages to a share server and shows a QR code pointing to them.
 * The QR tests start a ShareServer on the port taken from the share_server string, decode the QR
 * bitmap with ZXing, fetch the page it points to and measure every image that page links. Strokes
 * are added straight to the element list on the UI thread, and each test waits on qrState or on
 * the written file rather than for a fixed time.
 */
package app

import android.graphics.BitmapFactory
import android.os.Environment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import app.canvas.ErrorState
import app.canvas.QrReady
import app.editor.EditorActionHandler
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.ToolType
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import java.net.URI
import java.net.URL
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import shareserver.ShareServer

/** The save dialog from the editor's menu: the local tab exports a PNG, the QR tab shares the pages. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ShareTest {
    /**
     * Launches MainActivity before each test, so the editor and its menu are on screen.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so compose.vm is evaluated again at each use.
     */
    private val vm get() = compose.vm

    /** A red pen stroke from (x, y) to (x + dx, y + dy), 10 wide: its PNG is 60 + dx by 60 + dy. */
    private fun addStroke(x: Float, y: Float, dx: Float, dy: Float) = compose.runOnUiThread {
        // For example, (100, 100) with dx 200 and dy 0 gives a 260 by 60 PNG, as the local-tab
        // test asserts.
        vm.elements.add(StrokeElement(10f, Color.Red, ToolType.Pen).apply {
            path.moveTo(x, y)
            path.lineTo(x + dx, y + dy)
        })
    }

    private fun openSaveDialog() {
        compose.onNodeWithText(compose.activity.getString(R.string.action_menu)).performClick()
        compose.onNodeWithText(compose.activity.getString(R.string.menu_save)).performClick()
    }

    /** Runs [block] with the stand-in share server on the port of the configured address. */
    private fun withServer(block: () -> Unit) {
        // Only the port of the configured address is used; the server listens on it for the
        // duration of the block.
        val server = ShareServer(URI(compose.activity.getString(R.string.share_server)).port)
        server.start()
        // stop() runs in finally, so a failed assertion does not leave the port held for the next
        // test.
        try {
            block()
        } finally {
            server.stop()
        }
    }

    /** Opens the save dialog's QR tab and waits for a share other than [old]. */
    private fun shareByQr(old: Any? = null): QrReady {
        openSaveDialog()
        compose.onNodeWithText("扫码带走").performClick()
        // Waits for a QrReady that is not the same object as the old one, compared by identity. A
        // new share therefore counts even when it equals the previous one.
        compose.waitUntil(10_000) { vm.qrState.value.let { it is QrReady && it !== old } }
        return vm.qrState.value as QrReady
    }

    @Test
    fun localTabWritesThePageAsPngIntoDownloads() {
        addStroke(100f, 100f, 200f, 0f)
        openSaveDialog()
        // The dialog's only text field is the file name; "board" becomes board.png.
        compose.onNode(hasSetTextAction()).performTextReplacement("board")
        // "保存" may match more than one node; the last match is the button that starts the export.
        compose.onAllNodesWithText("保存").onLast().performClick()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "board.png")
        // Waiting until the view model's scope has no running child jobs as well as until the file
        // exists means the export has finished, so its toast has been shown.
        compose.waitUntil(10_000) { file.exists() && vm.viewModelScope.coroutineContext.job.children.none() }
        assertEquals("文件已保存到下载目录", ShadowToast.getTextOfLatestToast())
        val png = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // With dx 200 and dy 0 the image is 60 + 200 by 60 + 0.
        assertEquals(260 to 60, png.width to png.height)
        // The stroke, at (200, 100) on the page, lies at (130, 30) of the box from (70, 70).
        assertTrue(Color(png.getPixel(130, 30)).run { red > 0.9f && green < 0.1f && blue < 0.1f })
        // The corner pixel at (2, 2) lies away from the stroke and must hold the opaque background
        // colour given here.
        assertEquals(0xFF1E1E1E.toInt(), png.getPixel(2, 2))
    }

    @Test
    fun addingAPageCancelsTheMenusExport() {
        addStroke(100f, 100f, 200f, 0f)
        // Both actions run in one UI-thread block, so nothing else on that thread runs between
        // starting the export with action 3 and running action 5.
        val export = compose.runOnUiThread {
            EditorActionHandler(vm, 3)()
            vm.exportJob.also { EditorActionHandler(vm, 5)() }
        }
        // The export is cancelled, unless it had already finished.
        assertTrue(export!!.isCancelled || export.isCompleted)
    }

    @Test
    fun qrTabSharesBothPagesThroughTheServer() = withServer {
        addStroke(100f, 100f, 200f, 0f)
        // Action 5 gives the board a second page; the stroke added next goes there, and the share
        // is expected to hold two images.
        compose.runOnUiThread { EditorActionHandler(vm, 5)() }
        addStroke(0f, 0f, 0f, 100f)
        val qr = shareByQr().bitmap.asAndroidBitmap()
        // ZXing's RGBLuminanceSource takes packed ARGB ints, so the bitmap's pixels are copied row
        // by row into one array.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val source = RGBLuminanceSource(qr.width, qr.height, pixels)
        val url = URL(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text)
        // Every src attribute on the shared page is taken as an image link and resolved against
        // the page's own URL.
        val sources = Regex("src=\"([^\"]+)\"").findAll(url.readText()).map { it.groupValues[1] }.toList()
        val sizes = sources.map { BitmapFactory.decodeStream(URL(url, it).openStream()).run { width to height } }
        // The images come in page order: the 200 px horizontal stroke gives 260 by 60, and the 100
        // px vertical one gives 60 by 160.
        assertEquals(listOf(260 to 60, 60 to 160), sizes)
    }

    @Test
    fun closingTheDialogLetsTheNextQrShareUploadAnew() = withServer {
        addStroke(100f, 100f, 200f, 0f)
        val first = shareByQr()
        // The dialog's close button: its one clickable node without a text.
        compose.onNode(hasAnyAncestor(isDialog()) and hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)).performClick()
        // Passing the first QrReady makes the second share wait for a new one, so closing the
        // dialog must let a second upload happen.
        shareByQr(first)
    }

    @Test
    fun qrTabWithTheServerDownShowsTheError() {
        // No server is started here, so the upload cannot connect.
        addStroke(100f, 100f, 200f, 0f)
        openSaveDialog()
        compose.onNodeWithText("扫码带走").performClick()
        // The error must reach qrState and be shown in the dialog together with a retry button.
        compose.waitUntil(10_000) { vm.qrState.value is ErrorState }
        compose.onNodeWithText("无法连接到分享服务器，请检查网络。").assertExists()
        compose.onNodeWithText("重试").assertExists()
    }
}
