/*
 * Checks that the whiteboard survives being written to canvas_data.json in the app's files
 * directory and read back, under Robolectric with native graphics. Some tests drive MainActivity
 * with real touch input through ActivityScenario. Others build an EditorViewModel directly, fill
 * its pages, save with savePage followed by PageRenderer.render, and read the result into a second
 * view model with loadBoard. The two describe helpers flatten a board into nested lists of what a
 * save must keep, so a single assertEquals compares whole boards. Work posted to the main looper
 * runs only when the looper is idled, which waitFor and the @After hook take care of.
 */
package app

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.canvas.EditorViewModel
import app.canvas.PageRenderer
import app.canvas.PageState
import app.canvas2.CanvasStorage
import app.canvas2.ErrorResult
import app.canvas2.SuccessResult
import app.editor.EditorActionHandler
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.CanvasElement
import app.whiteboard.drawing.ImageElement
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.TextElement
import app.whiteboard.drawing.ToolType
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PersistTest {
    /**
     * An empty rule starts no activity. Tests that need MainActivity launch it themselves with
     * ActivityScenario, and the rule still reaches that composition for touch input and
     * waitForIdle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Text elements are built and loaded with this one measurer, left to right at the app's
     * density, so a saved TextElement and its loaded copy are measured alike.
     */
    private val measurer = TextMeasurer(createFontFamilyResolver(app), Density(app), LayoutDirection.Ltr)
    /**
     * This is the board file that the saving code under test is expected to write. The first test
     * polls it and the storage tests overwrite it directly.
     */
    private val file = File(app.filesDir, "canvas_data.json")

    /** State written outside composition posts Compose's snapshot work to the main looper: run it before the looper is reset. */
    @After
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls the condition every 10 ms for up to 10 s, and fails with "timed out" after that. Each
     * round idles the main looper, because background saves and loads post their results there and
     * those posts would not run otherwise.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * onActivity runs the block on the main thread before returning, so vm is set by the time it
     * is read. ViewModelProvider returns the instance held in the activity's ViewModelStore,
     * creating one if none exists yet.
     */
    private fun vmOf(scenario: ActivityScenario<MainActivity>): EditorViewModel {
        var vm: EditorViewModel? = null
        scenario.onActivity { vm = ViewModelProvider(it)[EditorViewModel::class.java] }
        return vm!!
    }

    /**
     * The coordinates must come in x,y pairs; an odd count makes the last chunk one value long and
     * it[1] throws. The first pair starts the stroke, the last finishes it, and the pairs between
     * go through smoothLineTo. For example, 10,10 90,12 88,70 11,69 gives two middle points. With
     * a single pair, the same point both starts and finishes the stroke.
     */
    private fun stroke(brush: BrushType, vararg xy: Float) = StrokeElement(6f, Color.Red, ToolType.Pen, brush).apply {
        val pts = xy.toList().chunked(2) { Offset(it[0], it[1]) }
        startStroke(pts.first())
        pts.drop(1).dropLast(1).forEach { StrokeElement.smoothLineTo(this, it) }
        finishStroke(pts.last())
    }

    /** What a saved element must keep: kind, geometry, colour, width and transform. */
    private fun describe(e: CanvasElement): List<Any?> = listOf(e::class.simpleName, e.offset, e.scale, e.rotation) + when (e) {
        is StrokeElement -> listOf(e.points, e.calligraphyPoints, e.color, e.strokeWidth, e.drawMode, e.brushType, e.shapeType, e.shapeBounds)
        is TextElement -> listOf(e.text, e.position, e.color, e.textSize)
        is ImageElement -> listOf(e.width, e.height, e.raster.asAndroidBitmap().getPixel(3, 2))
        else -> listOf()
    }

    /**
     * Starts with the selected page index and the canvas's shared zoom and pan, then lists each
     * page's drawn elements, its undone elements, its background colour and type, and its own
     * scale and translation. Equal lists therefore mean the whole board, the redo stacks included,
     * came back unchanged.
     */
    private fun describe(vm: EditorViewModel) = listOf(vm.pageIndex, vm.canvasState.scale.floatValue, vm.canvasState.translation) +
        vm.pages.map { p ->
            listOf(p.elements.map(::describe), p.elementsUndone.map(::describe), p.canvasBackgroundColor, p.backgroundType, p.scale, p.translation)
        }

    @Test
    fun drawingPausingAndStartingAgainBringsTheBoardBack() {
        // The first launch draws one stroke by touch and then moves the activity back to STARTED,
        // which runs onPause. The test expects that pause to write the board, and waits until the
        // file ends with a closing brace so that a half-written file is not taken as finished.
        // Leaving use closes the scenario before the second launch.
        val points = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.onRoot().performTouchInput {
                down(center)
                // The moves are relative to the pointer's position: from the centre by (60, 10),
                // then (60, 40), then (-30, 50), giving four points in all.
                moveBy(Offset(60f, 10f)); moveBy(Offset(60f, 40f)); moveBy(Offset(-30f, 50f))
                up()
            }
            compose.waitForIdle()
            val drawn = vmOf(scenario).elements.filterIsInstance<StrokeElement>().map { it.points.toList() }
            assertEquals(1, drawn.size)
            scenario.moveToState(Lifecycle.State.STARTED)
            waitFor { file.exists() && file.readText().endsWith("}") }
            drawn
        }
        // The second launch loads the file in the background, so the test waits for elements to
        // appear before comparing their points with the first run's.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val vm = vmOf(scenario)
            waitFor { vm.elements.isNotEmpty() }
            assertEquals(points, vm.elements.map { (it as StrokeElement).points.toList() })
        }
    }

    @Test
    fun twoPagesAreSavedAndLoadedIntoAFreshViewModel() {
        val vm = EditorViewModel(app)
        // Four points roughly around a box, labelled as a rectangle with its bounds set by hand,
        // so the save must carry both shapeType and shapeBounds.
        val shape = stroke(BrushType.Normal, 10f, 10f, 90f, 12f, 88f, 70f, 11f, 69f).apply {
            shapeType = "Rectangle"; shapeBounds = Rect(10f, 10f, 90f, 70f)
        }
        val pen = stroke(BrushType.Normal, 0f, 0f, 20f, 5f, 40f, 30f).apply {
            // A moved, scaled and rotated pen stroke, so that offset, scale and rotation all pass
            // through a save.
            offset = Offset(5f, 6f); scale = 1.5f; rotation = 30f
        }
        // The calligraphy stroke makes describe compare calligraphyPoints, which the other brushes
        // are not shown to fill.
        vm.elements.addAll(listOf(pen, stroke(BrushType.Calligraphy, 100f, 100f, 130f, 110f, 170f, 150f), shape))
        // An element on the undo-redo side, so elementsUndone must be saved too.
        vm.elementsUndone.add(TextElement("一", Offset(3f, 4f), Color.Green, 40f, measurer))
        vm.pages.add(PageState())
        vm.selectPage(1)
        val bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt()) }
        vm.elements.add(TextElement("十", Offset(50f, 60f), Color.Yellow, 32f, measurer).apply { offset = Offset(1f, 2f) })
        // An 8 by 6 picture filled with one colour; describe samples its pixel (3, 2), which lies
        // inside it.
        vm.elements.add(ImageElement(bmp.asImageBitmap(), 8, 6).apply { offset = Offset(200f, 100f); scale = 2f; rotation = 90f })
        vm.setBackground(BackgroundType.White)
        // Zoom and pan are set after the pages are filled. describe reads them from canvasState,
        // so the loaded board must restore them as well.
        vm.canvasState.scale.floatValue = 2f
        vm.canvasState.translation = Offset(30f, 40f)
        vm.savePage()
        // The test relies on render() to write the file that loadBoard reads back below.
        runBlocking { PageRenderer(vm, app).render() }

        val loaded = EditorViewModel(app)
        // A fresh view model starts with nothing loaded, so everything compared below comes from
        // the file.
        runBlocking { loaded.loadBoard(app, measurer) }
        assertEquals(2, loaded.pages.size)
        assertEquals(describe(vm), describe(loaded))
        // Identity, not equality: after loading, the current element list must be page 1's own
        // list, so edits made on the loaded board land on that page.
        assertTrue(loaded.elements === loaded.pages[1].elements)
    }

    @Test
    fun aSaveThatFailsKeepsTheLastSavedBoardWithItsPicture() {
        val vm = EditorViewModel(app)
        val bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF336699.toInt()) }
        vm.elements.add(ImageElement(bmp.asImageBitmap(), 8, 6))
        // The first save, with one good picture, succeeds and sets the board the failing save must
        // not replace.
        vm.savePage()
        runBlocking { PageRenderer(vm, app).render() }
        // A picture that can't be written stands in for a full disk: this save fails part way.
        val unwritable = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { recycle() }
        // Inserted at index 0, the recycled bitmap is written first, so the save fails before the
        // good picture and the new stroke. It also shifts the first picture to index 1.
        vm.elements.add(0, ImageElement(unwritable.asImageBitmap(), 4, 4))
        vm.elements.add(stroke(BrushType.Normal, 0f, 0f, 30f, 30f))
        runBlocking { PageRenderer(vm, app).render() }

        val loaded = EditorViewModel(app)
        runBlocking { loaded.loadBoard(app, measurer) }
        // Only the picture from the first save may come back. The new stroke and the unwritable
        // picture both belong to the failed save and must be missing from the loaded board.
        assertEquals(listOf(describe(vm.elements[1])), loaded.elements.map(::describe))
    }

    @Test
    fun missingFileIsOneEmptyPageAndADamagedFileIsAnErrorTheAppStartsAnyway() {
        // At this point there is no board file; a missing file counts as success, not as an error.
        assertTrue(runBlocking { CanvasStorage.loadCanvas(app, measurer) } is SuccessResult)
        val vm = EditorViewModel(app)
        runBlocking { vm.loadBoard(app, measurer) }
        assertEquals(1, vm.pages.size)
        assertTrue(vm.elements.isEmpty())

        // The JSON ends in the middle of an array, so it cannot be parsed.
        file.writeText("""{"pages":[{"elements":[{"type":"path","data":{"points":[""")
        assertTrue(runBlocking { CanvasStorage.loadCanvas(app, measurer) } is ErrorResult)
        // Even with the damaged file, the activity is expected to reach RESUMED and show a single
        // page.
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            assertEquals(Lifecycle.State.RESUMED, scenario.state)
            assertEquals(1, vmOf(scenario).pages.size)
        }
    }

    @Test
    fun newSavesTheBoardThenLeavesOneEmptyPage() {
        val vm = EditorViewModel(app)
        vm.elements.add(stroke(BrushType.Highlighter, 0f, 0f, 30f, 30f))
        vm.pages.add(PageState())
        vm.selectPage(1)
        // This runs the editor action numbered 0. The assertions below expect it to save the board
        // and then reset it to one empty page.
        EditorActionHandler(vm, 0)()
        // The reset is not finished when the call returns, so the test polls until only one page
        // remains.
        waitFor { vm.pages.size == 1 }
        assertEquals(0, vm.pageIndex)
        assertTrue(vm.elements.isEmpty() && vm.pages[0].elements.isEmpty())

        // The file keeps the board as it was before the reset: two pages, the first holding the
        // highlighter stroke, with page 1 still marked as selected.
        val saved = (runBlocking { CanvasStorage.loadCanvas(app, measurer) } as SuccessResult).canvas
        assertEquals(listOf(1, 0), saved.pages.map { it.elements.size })
        assertEquals(1, saved.currentPageIndex)
    }
}
