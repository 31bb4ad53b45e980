/*
 * Runs the editor's file browser against files written into the emulated public folders, and
 * checks what picking each kind of file puts on the canvas. A pick goes menu, then open, then a
 * wait for the list, a click on a name and a wait for one more element. After that the test checks
 * the new element's size, its placement at the view centre, its pixels or its playback, and most
 * tests end with a save and a reload. Metadata and playback come from Robolectric's retriever and
 * player shadows, primed for each file. PDFs go through the two nested shadows, which take page
 * sizes from each page's MediaBox and paint every page white. Canvas and screen points convert
 * through the view model's translation and scale.
 */
package app

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.pdf.PdfRenderer
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.canvas.EditorViewModel
import app.canvas.PageRenderer
import app.canvas2.CanvasStorage
import app.canvas2.SuccessResult
import app.canvas.VideoSurfaceListener
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.AudioElement
import app.whiteboard.drawing.CanvasElement
import app.whiteboard.drawing.ImageElement
import app.whiteboard.drawing.PdfElement
import app.whiteboard.drawing.ToolType
import app.whiteboard.drawing.VideoElement
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Open (issue 13): the file browser from the toolbar's 菜单 → 打开, and a picture, a sound, a video
 * and a PDF picked in it, placed on the canvas and played.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = [MediaTest.PdfShadow::class, MediaTest.PdfPageShadow::class])
class MediaTest {
    @get:Rule
    // Effects resume on the main thread, as in the app, not on the IO thread that finished their work.
    @OptIn(ExperimentalTestApi::class)
    val compose = createAndroidComposeRule<MainActivity>(StandardTestDispatcher())

    private val activity get() = compose.activity
    /**
     * Looked up again from the activity's provider on each use.
     */
    private val vm get() = ViewModelProvider(activity)[EditorViewModel::class.java]
    /**
     * The three media read permissions that the browser is expected to request together, in this
     * order.
     */
    private val permissions =
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)

    /**
     * Creates the public folder of the given type if it is missing, and returns it.
     */
    private fun folder(type: String) = Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }

    private fun text(id: Int) = activity.getString(id)

    private fun openBrowser() {
        compose.onNodeWithText(text(R.string.action_menu)).performClick()
        compose.onNodeWithText(text(R.string.menu_open)).performClick()
        compose.waitForIdle()
    }

    /**
     * Returns the element added by picking name. Besides the one extra element, it checks that the
     * browser has closed, that the tool has switched to select, and that only the new element is
     * selected, whose index is the old count.
     */
    private fun pick(name: String): CanvasElement {
        val before = vm.elements.size
        openBrowser()
        waitFor(name)
        compose.onNodeWithText(name).performClick()
        // Loading runs off the main thread, so the count is polled for up to 10 seconds.
        compose.waitUntil(10_000) { vm.elements.size == before + 1 }
        compose.onNodeWithText(name).assertDoesNotExist()
        assertEquals(ToolType.Select, vm.brushSettings.drawMode)
        assertEquals(setOf(before), vm.selectionState.selectedIndices)
        return vm.elements.last()
    }

    /** Waits for the browser's list, which loads off the main thread. */
    private fun waitFor(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** The canvas point under the centre of the view. */
    private fun viewCentre(): Offset {
        val size = vm.canvasState.size!!
        // The inverse of toScreen: canvas = (screen − translation) / scale. For example, with a
        // 1280 × 720 area, translation (640, 360) and scale 1, the centre maps to (0, 0).
        return (Offset(size.width / 2f, size.height / 2f) - vm.canvasState.translation) / vm.canvasState.scale.floatValue
    }

    /**
     * Canvas to screen: screen = translation + point × scale.
     */
    private fun toScreen(point: Offset) = vm.canvasState.translation + point * vm.canvasState.scale.floatValue

    /**
     * Half a pixel of slack on each axis absorbs float rounding in the centring.
     */
    private fun assertNear(expected: Offset, actual: Offset) {
        assertEquals(expected.x, actual.x, 0.5f)
        assertEquals(expected.y, actual.y, 0.5f)
    }

    @Test
    fun browserAsksForPermissionThenListsALocationsInsertableFiles() {
        // Pictures gets a PNG and a text file, and downloads gets an MP3 and a PDF. The test can
        // then check both the filtering of non-insertable files and switching between locations.
        File(folder(Environment.DIRECTORY_PICTURES), "photo.png").writeBytes(pngBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        File(folder(Environment.DIRECTORY_PICTURES), "notes.txt").writeText("not insertable")
        File(folder(Environment.DIRECTORY_DOWNLOADS), "talk.mp3").writeBytes(ByteArray(16))
        File(folder(Environment.DIRECTORY_DOWNLOADS), "paper.pdf").writeBytes(ByteArray(16))

        openBrowser()
        // Not granted: the prompt shows, and the request was launched on opening.
        compose.onNodeWithText("需要存储/媒体权限才能浏览文件").assertExists()
        // The request launched on opening must name exactly the three media permissions.
        val first = shadowOf(activity).lastRequestedPermission
        assertEquals(permissions.toList(), first.requestedPermissions.toList())
        // Denied: still the prompt; 授权 asks again.
        answer(first, PackageManager.PERMISSION_DENIED)
        compose.onNodeWithText("授权").performClick()
        val second = shadowOf(activity).lastRequestedPermission
        // A new request object, not the first one again, shows that the button launched a new
        // request.
        assertNotSame(first, second)
        // The application's grant state is set before the granted result is delivered, so the two
        // agree.
        shadowOf(activity.application).grantPermissions(*permissions)
        answer(second, PackageManager.PERMISSION_GRANTED)

        waitFor("photo.png")
        // Each file is listed with its MIME type, and notes.txt is left out.
        compose.onNodeWithText("image/png").assertExists()
        compose.onNodeWithText("notes.txt").assertDoesNotExist()
        // The 下载 location holds the MP3 and the PDF written above.
        compose.onNodeWithText("下载").performClick()
        waitFor("talk.mp3")
        compose.onNodeWithText("audio/mpeg").assertExists()
        compose.onNodeWithText("application/pdf").assertExists()
        // The grid shows the names without the types.
        compose.onNodeWithContentDescription("Toggle View Mode").performClick()
        compose.onNodeWithText("talk.mp3").assertExists()
        compose.onNodeWithText("audio/mpeg").assertDoesNotExist()
        // No file was written for the 音乐 location, so the empty message appears.
        compose.onNodeWithText("音乐").performClick()
        waitFor("No files found")
    }

    /**
     * Delivers a permissions result as the system would, with one result code for each requested
     * permission, on the UI thread, and then waits for the browser to react.
     */
    private fun answer(request: org.robolectric.shadows.ShadowActivity.PermissionsRequest, result: Int) {
        compose.runOnUiThread {
            @Suppress("DEPRECATION")
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        }
        compose.waitForIdle()
    }

    @Test
    fun pickingAPngAddsOneImageElementCentredInTheViewWithThePicturesPixels() {
        shadowOf(activity.application).grantPermissions(*permissions)
        // A 2000 × 200 picture. Clipping to x 1000..2000 before the second fill makes the left
        // half red and the right half blue.
        val picture = Bitmap.createBitmap(2000, 200, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply { drawColor(Color.RED); clipRect(1000, 0, 2000, 200); drawColor(Color.BLUE) }
        File(folder(Environment.DIRECTORY_PICTURES), "wide.png").writeBytes(pngBytes(picture))

        val image = pick("wide.png") as ImageElement
        assertEquals(1, vm.elements.size)
        // The element keeps the picture's own pixel size; its size on the canvas comes from scale.
        assertEquals(2000 to 200, image.width to image.height)
        assertEquals(Color.RED, image.raster.asAndroidBitmap().getPixel(10, 100))
        assertEquals(Color.BLUE, image.raster.asAndroidBitmap().getPixel(1990, 100))
        // Wider than 70% of the view: scaled to that width, and centred.
        val size = vm.canvasState.size!!
        // The scale fits the picture to 70% of the view's width in canvas units. For a 1280-wide
        // area at zoom 1 that is 1280 × 0.7 / 2000 = 0.448.
        assertEquals(size.width / vm.canvasState.scale.floatValue * 0.7f / 2000f, image.scale, 1e-4f)
        assertNear(viewCentre(), image.computeBounds().center)
        // Points 10 pixels in from each end of the picture, mapped through offset and scale, must
        // show the matching colour on screen.
        assertEquals(Color.RED, onScreen(image.offset + Offset(10f, 100f) * image.scale))
        assertEquals(Color.BLUE, onScreen(image.offset + Offset(1990f, 100f) * image.scale))
        // After a save and a reload, the raster, offset and scale come back unchanged.
        val loaded = saveAndLoad().single() as ImageElement
        assertEquals(Color.BLUE, loaded.raster.asAndroidBitmap().getPixel(1990, 100))
        assertEquals(image.offset to image.scale, loaded.offset to loaded.scale)
    }

    @Test
    fun afterAPickTheToolbarShowsSelectAndOneTapChoosesThePen() {
        shadowOf(activity.application).grantPermissions(*permissions)
        File(folder(Environment.DIRECTORY_PICTURES), "dot.png").writeBytes(pngBytes(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        // pick has already asserted the select tool, so a single click on the pen is enough to
        // switch.
        pick("dot.png")
        compose.click(R.string.tool_pen)
        compose.runOnIdle { assertEquals(ToolType.Pen, vm.brushSettings.drawMode) }
    }

    @Test
    fun pickedSoundVideoAndPdfBecomeTheirElementsAndPlay() {
        shadowOf(activity.application).grantPermissions(*permissions)
        // Every file goes into the pictures folder, which the browser shows first, so each pick
        // finds its file without switching location.
        val dir = folder(Environment.DIRECTORY_PICTURES)
        val sound = Uri.fromFile(File(dir, "song.mp3").apply { writeBytes(ByteArray(16)) })
        val movie = Uri.fromFile(File(dir, "clip.mp4").apply { writeBytes(ByteArray(16)) })
        writePdf(File(dir, "paper.pdf"), 300 to 400, 500 to 250)
        // book.pdf has 7 pages, 100, 110 … 160 wide and 200 high, to check the page limit.
        writePdf(File(dir, "book.pdf"), *Array(7) { 100 + 10 * it to 200 })
        // Sixteen zero bytes under a .pdf name have no %PDF- header, so the shadow's constructor
        // throws.
        File(dir, "broken.pdf").writeBytes(ByteArray(16))
        // The media as Robolectric's retriever and player are told it is.
        val soundSource = DataSource.toDataSource(activity, sound)
        ShadowMediaMetadataRetriever.addMetadata(soundSource, MediaMetadataRetriever.METADATA_KEY_TITLE, "晨曲")
        // 125000 ms is 2 min 5 s, shown as 02:05.
        ShadowMediaMetadataRetriever.addMetadata(soundSource, MediaMetadataRetriever.METADATA_KEY_DURATION, "125000")
        ShadowMediaPlayer.addMediaInfo(soundSource, ShadowMediaPlayer.MediaInfo(125000, 0))
        val movieSource = DataSource.toDataSource(activity, movie)
        // 3725000 ms is 62 min 5 s. The duration text keeps counting minutes past 60, which gives
        // 62:05.
        ShadowMediaMetadataRetriever.addMetadata(movieSource, MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000")
        // The 160 × 90 frame sets the video's proportions: at 300 wide, the height is 300 × 90 /
        // 160 = 168.75.
        ShadowMediaMetadataRetriever.addFrame(movieSource, 1_000_000L, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888))
        ShadowMediaPlayer.addMediaInfo(movieSource, ShadowMediaPlayer.MediaInfo(3725000, 0))

        val audio = pick("song.mp3") as AudioElement
        assertEquals("晨曲" to "02:05", audio.title to audio.durationText)
        assertNear(viewCentre(), audio.computeBounds().center)
        // A tap on the play button starts the sound, a second one pauses it.
        val button = toScreen(audio.offset + Offset(35f, 35f) * audio.scale)
        compose.onRoot().performTouchInput { click(button) }
        compose.waitForIdle()
        assertTrue(audio.isPlaying && audio.player!!.isPlaying)
        compose.onRoot().performTouchInput { click(button) }
        compose.waitForIdle()
        assertFalse(audio.isPlaying || audio.player!!.isPlaying)

        val video = pick("clip.mp4") as VideoElement
        assertEquals("62:05", video.durationText)
        assertEquals(300f to 168.75f, video.width to video.height)
        // Its overlay sits where the element is and plays the video once its surface exists.
        val texture = findTexture(activity.window.decorView)!!
        val screen = toScreen(video.offset)
        val location = IntArray(2).also { texture.getLocationInWindow(it) }
        // The texture view's position in the window must equal the element's screen offset,
        // truncated to whole pixels.
        assertEquals(screen.x.toInt() to screen.y.toInt(), location[0] to location[1])
        val listener = texture.surfaceTextureListener as VideoSurfaceListener
        // The surface callback is invoked by hand with a texture made here. Idling the main looper
        // afterwards lets the player prepare and start.
        compose.runOnUiThread { listener.onSurfaceTextureAvailable(SurfaceTexture(0), 300, 168) }
        compose.waitForIdle()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(listener.player!!.isPlaying)

        val pdf = pick("paper.pdf") as PdfElement
        // The file's 2 pages at their own sizes, 400 wide at the first page's proportions, page 1 shown.
        assertEquals(listOf(300 to 400, 500 to 250), pdf.pageImages.map { it.width to it.height })
        // The width is fixed at 400 and the height follows page 1's proportions: 400 × 400 / 300 ≈
        // 533.3.
        assertEquals(400f to 400f / 300f * 400f, pdf.width to pdf.height)
        assertEquals(0, pdf.currentPage)
        // Local point (200, 60) lies inside page 1, which the shadow renders white.
        assertEquals(Color.WHITE, onScreen(pdf.offset + Offset(200f, 60f) * pdf.scale))
        // At most the first 5 pages of a longer file.
        val book = pick("book.pdf") as PdfElement
        // Only pages 1 to 5 are kept, 100 to 140 wide. The height is 400 × 200 / 100 = 800.
        assertEquals(List(5) { 100 + 10 * it to 200 }, book.pageImages.map { it.width to it.height })
        assertEquals(400f to 800f, book.width to book.height)
        // A file that is not a PDF: the loader fails and no element is added.
        openBrowser()
        waitFor("broken.pdf")
        compose.onNodeWithText("broken.pdf").performClick()
        // No element appears for the broken file, so the test waits for the view model's
        // coroutines to finish instead. The count stays at the 4 elements picked before.
        compose.waitUntil(10_000) { vm.viewModelScope.coroutineContext.job.children.none() }
        assertEquals(4, vm.elements.size)

        // The first three saved elements are the sound, the video and paper.pdf, in pick order.
        val (a, v, p) = saveAndLoad()
        assertEquals(listOf(sound.toString(), "晨曲", "02:05", audio.offset), (a as AudioElement).run { listOf(uri, title, durationText, offset) })
        assertEquals(listOf(movie.toString(), "62:05", 168.75f, video.offset), (v as VideoElement).run { listOf(uri, durationText, height, offset) })
        assertEquals(listOf(2, 0, pdf.offset), (p as PdfElement).run { listOf(pageImages.size, currentPage, offset) })
        // The second page is restored with its own size and pixels, not as a copy of page 1.
        assertEquals(500 to 250, p.pageImages[1].run { width to height })
        assertEquals(Color.WHITE, p.pageImages[1].asAndroidBitmap().getPixel(100, 100))
    }

    /** The editor's pixel at a canvas point, drawn without the selection's tint. */
    private fun onScreen(point: Offset): Int {
        // Clearing the selection first keeps the selection's tint out of the sampled pixel.
        compose.runOnUiThread { vm.clearSelection() }
        compose.waitForIdle()
        val shot = compose.runOnUiThread { activity.window.decorView.drawn() }
        val screen = toScreen(point)
        return shot.getPixel(screen.x.toInt(), screen.y.toInt())
    }

    /** Saves the board as on pause and reads it back as at start. */
    private fun saveAndLoad(): List<Any?> = runBlocking {
        // The page is saved on the UI thread, then rendered by PageRenderer and read back with
        // CanvasStorage. A result other than SuccessResult fails the cast.
        compose.runOnUiThread { vm.savePage() }
        PageRenderer(vm, activity).render()
        (CanvasStorage.loadCanvas(activity, vm.textMeasurer!!) as SuccessResult).canvas.pages[0].elements
    }

    /**
     * A minimal PDF file with one page of each size: objects, xref table, trailer. (Robolectric's
     * PdfDocument writes none: its native document is missing, so startPage fails.)
     */
    private fun writePdf(file: File, vararg sizes: Pair<Int, Int>) {
        // Page objects are numbered from 3, after the catalog (1) and the page tree (2). Two pages
        // give the kids "3 0 R 4 0 R".
        val kids = sizes.indices.joinToString(" ") { "${it + 3} 0 R" }
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [$kids] /Count ${sizes.size} >>") +
            sizes.map { (width, height) -> "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] /Resources << >> >>" }
        val text = StringBuilder("%PDF-1.4\n")
        // Each object's offset is the text length before that object is appended. Every character
        // is ASCII, so characters equal bytes in the written file, and the first object starts at
        // 9, right after the 9-character header.
        val offsets = objects.mapIndexed { i, body -> text.length.also { text.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = text.length
        // The cross-reference table has one entry per object plus the free entry 0, so two pages
        // give 5 entries.
        text.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        // Each offset is zero-padded to the 10 digits that an xref entry holds.
        offsets.forEach { text.append("%010d 00000 n \n".format(it)) }
        file.writeText(text.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toString())
    }

    /**
     * A depth-first search of the view tree that returns the first TextureView found, or null.
     */
    private fun findTexture(view: View): TextureView? = when (view) {
        is TextureView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findTexture(view.getChildAt(it)) }
        else -> null
    }

    /**
     * PNG is lossless, so the quality argument has no effect and the decoded pixels match the
     * bitmap.
     */
    private fun pngBytes(bitmap: Bitmap) =
        java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()

    /**
     * Robolectric has no PDF library behind PdfRenderer (PdfDocumentProxy is native), so the test
     * reads the PDF here: its pages are the file's `/Type /Page` objects, each as large as its
     * /MediaBox and rendered plain white. A file that is not a PDF fails as with the real renderer.
     */
    @Implements(PdfRenderer::class)
    class PdfShadow {
        // The real renderer this shadow belongs to, which is handed to each Page it opens.
        @RealObject lateinit var real: PdfRenderer
        // Width and height of each page in file order, filled in by the constructor.
        lateinit var pageSizes: List<Pair<Int, Int>>

        @Implementation
        fun __constructor__(input: ParcelFileDescriptor) {
            // ISO-8859-1 maps every byte to exactly one character, so binary content cannot break
            // the decoding.
            val text = FileInputStream(input.fileDescriptor).readBytes().toString(Charsets.ISO_8859_1)
            if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
            val mediaBox = Regex("""/MediaBox\s*\[\s*(\S+)\s+(\S+)\s+(\S+)\s+([^\s\]]+)""")
            // Splitting on endobj gives one chunk per object, and \b keeps /Pages from matching
            // /Page. The size is x1 − x0 by y1 − y0, so [0 0 300 400] gives 300 to 400.
            pageSizes = text.split("endobj").filter { Regex("""/Type\s*/Page\b""").containsMatchIn(it) }.map { page ->
                val box = mediaBox.find(page)?.groupValues?.drop(1)?.map { it.toFloat() } ?: throw IOException("page without /MediaBox")
                (box[2] - box[0]).toInt() to (box[3] - box[1]).toInt()
            }
        }

        @Implementation
        fun getPageCount() = pageSizes.size

        @Implementation
        fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.java, index)
        )

        @Implementation
        fun close() {}
    }

    @Implements(PdfRenderer.Page::class)
    class PdfPageShadow {
        lateinit var size: Pair<Int, Int>

        @Implementation
        fun __constructor__(renderer: PdfRenderer, index: Int) {
            // Looks up the size in the renderer's shadow; an index past the page count throws
            // there.
            size = Shadow.extract<PdfShadow>(renderer).pageSizes[index]
        }

        @Implementation
        fun getWidth() = size.first

        @Implementation
        fun getHeight() = size.second

        @Implementation
        fun render(bitmap: Bitmap, clip: android.graphics.Rect?, transform: android.graphics.Matrix?, mode: Int) {
            // Fills the whole bitmap white, whatever the clip, the transform and the mode.
            bitmap.eraseColor(Color.WHITE)
        }

        @Implementation
        fun close() {}
    }
}
