/*
 * Drives the running editor with touch input to check handwriting-to-text, shape recognition and
 * stroke prediction, turning each on alone through featureSettings. The activity runs on a 1280 by
 * 800 dp landscape screen at mdpi, where one dp is one pixel, so touch coordinates match drawing
 * coordinates. pause advances the compose test clock, so a recognition delay passes without real
 * waiting. line and rectangle build point lists that stroke sends as one down, one move per point
 * and one up.
 */
package app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import app.canvas.codec.CanvasPageConverter
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.FeatureSettings
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.TextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 14: handwriting to text, shape recognition and writing prediction in the running editor. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class RecognitionTest {
    /**
     * Launches MainActivity before each test and keeps it running through the test.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so compose.vm is evaluated again at each use.
     */
    private val vm get() = compose.vm

    /** A pen stroke through the points, one move per point. */
    private fun stroke(points: List<Offset>) = compose.onRoot().performTouchInput {
        down(points[0])
        points.drop(1).forEach { moveTo(it) }
        up()
    }

    /** A straight stroke of n points. */
    private fun line(from: Offset, to: Offset, n: Int = 12) = stroke(List(n) { from + (to - from) * (it / (n - 1f)) })

    /**
     * Advancing the main clock lets timed work become due. waitForIdle then lets it finish before
     * the next step.
     */
    private fun pause(ms: Long) {
        compose.mainClock.advanceTimeBy(ms)
        compose.waitForIdle()
    }

    @Test
    fun stackedStrokesBecomeTextAndAScribbleStays() {
        // Text recognition on, no shape delay and prediction off: the settings under which this
        // test expects stacked strokes to turn into text.
        compose.runOnIdle { vm.featureSettings = FeatureSettings(true, 0L, false) }
        // Three horizontal strokes 60 px apart. Each is 200 px long and has 12 points spaced
        // 200/11 px apart, the last point landing exactly on `to`.
        for (y in listOf(200f, 260f, 320f)) line(Offset(300f, y), Offset(500f, y))
        // The first stroke is read before recognition replaces it, so its first point and its
        // colour can be compared with the resulting text.
        val first = compose.runOnIdle { vm.elements[0] as StrokeElement }
        // 1100 ms of test clock, after which the test expects recognition to have run on the three
        // strokes.
        pause(1100)
        compose.runOnIdle {
            val text = vm.elements.single() as TextElement
            assertEquals("三", text.text)
            assertEquals(first.points.first(), text.position)
            assertEquals(first.color, text.color)
            assertEquals(100f, text.textSize)
        }
        // A four-point zigzag to the right of the text. The test expects it to stay a stroke and
        // to follow the text in the element list.
        stroke(listOf(Offset(600f, 200f), Offset(700f, 300f), Offset(620f, 320f), Offset(720f, 180f)))
        pause(1100)
        compose.runOnIdle { assertEquals(listOf(TextElement::class, StrokeElement::class), vm.elements.map { it::class }) }
    }

    /** A closed stroke around the box from (x, y), n points a side. */
    private fun rectangle(x: Float, y: Float, w: Float, h: Float, n: Int) {
        // A closing fifth corner repeats the start. Each side gets n points at fractions i/n for i
        // from 0 to n-1, so a side includes its own start corner but not its end. The final corner
        // is appended once, giving 4n+1 points: 33 for n = 8.
        val corners = listOf(Offset(x, y), Offset(x + w, y), Offset(x + w, y + h), Offset(x, y + h), Offset(x, y))
        stroke(corners.zipWithNext { a, b -> List(n) { a + (b - a) * (it / n.toFloat()) } }.flatten() + corners.last())
    }

    @Test
    fun strokesBecomeShapesAfterTheDelay() {
        // Text recognition off and a 500 ms shape delay, so the 600 ms pauses below pass the
        // delay.
        compose.runOnIdle { vm.featureSettings = FeatureSettings(false, 500L, false) }
        rectangle(300f, 150f, 200f, 150f, 8)
        pause(600)
        compose.runOnIdle {
            val shape = vm.elements.single() as StrokeElement
            assertEquals("Rectangle", shape.shapeType)
            // The box spanned by the recognised shape's points must equal both the stored bounds
            // and the bounds of the path that is drawn.
            val box = Rect(shape.points.minOf { it.x }, shape.points.minOf { it.y }, shape.points.maxOf { it.x }, shape.points.maxOf { it.y })
            assertEquals(box, shape.shapeBounds)
            assertEquals(box, shape.path.getBounds())
        }
        // Twelve points along y = 400 from x 300 to 575, then three points going back down and to
        // the left to form a head that ends at (530, 430).
        val arrow = List(12) { Offset(300f + 25f * it, 400f) } + listOf(Offset(560f, 410f), Offset(545f, 420f), Offset(530f, 430f))
        stroke(arrow)
        pause(600)
        compose.runOnIdle {
            val shape = vm.elements[1] as StrokeElement
            assertEquals("Arrow", shape.shapeType)
            // A recognised arrow keeps only its first and last points, and their difference
            // matches the drawn stroke's overall displacement.
            assertEquals(listOf(shape.points.first(), shape.points.last()), shape.points)
            assertEquals(arrow.last() - arrow.first(), shape.points.last() - shape.points.first())
            assertEquals(shape.points.first().x, shape.path.getBounds().left)
            // Saved and loaded, the arrow keeps its label and bounds and is rebuilt the same.
            val dir = compose.activity.filesDir
            // Round trip through the page codec: the element is turned into a spec and rebuilt,
            // using the activity's files directory and the editor's text measurer.
            val spec = CanvasPageConverter.toElementSpec(shape, dir, 0)!!
            val back = CanvasPageConverter.convertElement(spec, compose.activity, vm.textMeasurer!!, dir) as StrokeElement
            assertEquals(listOf(shape.shapeType, shape.shapeBounds, shape.path.getBounds()), listOf(back.shapeType, back.shapeBounds, back.path.getBounds()))
        }
        // Under 10 points, and under 24 px: both stay strokes.
        rectangle(700f, 150f, 200f, 150f, 2)
        // Eight points a side gave a rectangle. Two a side gives 9 points, and a 20 px box with
        // four a side gives 17 points but spans under 24 px.
        pause(600)
        rectangle(700f, 400f, 20f, 20f, 4)
        pause(600)
        // The list is in drawing order: the first rectangle, the arrow, then the two strokes left
        // unrecognised.
        compose.runOnIdle { assertEquals(listOf("Rectangle", "Arrow", null, null), vm.elements.map { (it as StrokeElement).shapeType }) }
    }

    @Test
    fun predictionRunsAheadOfThePenUntilItLifts() {
        // Only prediction is on here.
        compose.runOnIdle { vm.featureSettings = FeatureSettings(false, 0L, true) }
        // The pointer is left down after two 20 px moves, so the pen stays on the canvas while the
        // assertions run.
        compose.onRoot().performTouchInput {
            down(Offset(300f, 300f))
            moveTo(Offset(320f, 300f))
            moveTo(Offset(340f, 300f))
        }
        // The pen sits at x 340. The predicted path is expected to start there and reach 40 px
        // further, to x 380, within 0.01 px.
        compose.runOnIdle {
            val last = (vm.elements.last() as StrokeElement).points.last()
            val ahead = vm.predictedPath.value!!.getBounds()
            assertEquals(last.x, ahead.left, 0.01f)
            assertEquals(last.x + 40f, ahead.right, 0.01f)
        }
        // (300, 400) lies below the stroke and is never drawn on, so it gives the background
        // colour. (370, 300) lies inside the predicted segment from 340 to 380.
        val background = compose.pixel(300, 400)
        // The canvas draws the prediction ahead of the pen, and no more once it lifts.
        assertNotEquals(background, compose.pixel(370, 300))
        compose.onRoot().performTouchInput { up() }
        compose.runOnIdle { assertNull(vm.predictedPath.value) }
        // Once the pen lifts, the predicted segment is gone from the screen as well as from the
        // view model.
        assertEquals(background, compose.pixel(370, 300))
    }

    @Test
    fun allStayOffWhenSwitchedOff() {
        // With every feature off and a zero delay, none of the checks below may produce text,
        // shapes or a prediction.
        compose.runOnIdle { vm.featureSettings = FeatureSettings(false, 0L, false) }
        for (y in listOf(200f, 260f, 320f)) line(Offset(300f, y), Offset(500f, y))
        compose.onRoot().performTouchInput { down(Offset(300f, 400f)); moveTo(Offset(320f, 400f)); moveTo(Offset(340f, 400f)) }
        compose.runOnIdle { assertNull(vm.predictedPath.value) }
        compose.onRoot().performTouchInput { up() }
        rectangle(600f, 150f, 200f, 150f, 8)
        pause(3000)
        // Three lines, the held stroke and the rectangle give five strokes. After 3 s of test
        // clock none of them has a shape label and none has become text.
        compose.runOnIdle { assertEquals(List(5) { null }, vm.elements.map { (it as StrokeElement).shapeType }) }
    }
}
