/*
 * Drives the running editor with touch gestures, then checks the view model's elements and canvas
 * transform, and for erasing the window's drawn pixels. Screen points map to canvas points as
 * (screen − translation) / scale, so each test either presets that transform or reads it before
 * the gesture and predicts the outcome from it.
 */
package app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.ToolType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 8: drawing, erasing, pan and zoom through the running editor's canvas. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class CanvasTouchTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = compose.vm

    @Test
    fun penDragAddsStrokeInCanvasCoordinates() {
        compose.runOnIdle {
            // With scale 2 and translation (100, 50), screen (300, 200) maps to ((300 − 100) / 2,
            // (200 − 50) / 2) = (100, 75), and (500, 300) maps to (200, 125).
            vm.canvasState.scale.floatValue = 2f
            vm.canvasState.translation = Offset(100f, 50f)
        }
        compose.drag(Offset(300f, 200f), Offset(500f, 300f))
        compose.runOnIdle {
            val stroke = vm.elements.single() as StrokeElement
            assertEquals(ToolType.Pen, stroke.drawMode)
            assertEquals(Offset(100f, 75f), stroke.points.first())
            assertEquals(Offset(200f, 125f), stroke.points.last())
        }
    }

    @Test
    fun eraserClearsInkWhereItPassed() {
        // (400, 200) lies on the horizontal stroke and under the later vertical eraser pass; (250,
        // 200) lies on the stroke but away from the eraser, so its ink must stay.
        val background = compose.pixel(400, 200)
        compose.drag(Offset(200f, 200f), Offset(600f, 200f))
        val ink = compose.pixel(400, 200)
        assertNotEquals(background, ink)
        compose.click(R.string.tool_eraser)
        compose.drag(Offset(400f, 100f), Offset(400f, 300f))
        // Erasing appends a stroke in eraser mode rather than removing the pen stroke, so only the
        // pixel check shows that the ink is gone.
        compose.runOnIdle { assertEquals(ToolType.Eraser, (vm.elements.last() as StrokeElement).drawMode) }
        assertEquals(background, compose.pixel(400, 200))
        assertEquals(ink, compose.pixel(250, 200))
    }

    @Test
    fun pinchZoomsAboutItsCentreAndPanToolPans() {
        val start = compose.runOnIdle { vm.canvasState.translation }
        compose.onRoot().performTouchInput {
            // The fingers start 100 apart and end 200 apart, both times centred on (640, 300), so
            // the scale goes from 1 to 2 about that point.
            pinch(Offset(590f, 300f), Offset(540f, 300f), Offset(690f, 300f), Offset(740f, 300f))
        }
        compose.runOnIdle {
            assertEquals(2f, vm.canvasState.scale.floatValue, 0.01f)
            // The canvas point under the pinch centre (640, 300) stays there.
            val t = vm.canvasState.translation
            assertEquals(640f - (640f - start.x) * 2f, t.x, 1f)
            assertEquals(300f - (300f - start.y) * 2f, t.y, 1f)
            // A two-finger gesture with the pen active must not leave a stroke.
            assertEquals(0, vm.elements.size)
        }
        val before = compose.runOnIdle { vm.canvasState.translation }
        compose.click(R.string.pan_tool)
        compose.drag(Offset(300f, 300f), Offset(400f, 350f))
        compose.runOnIdle {
            // Pan moves the translation by the drag's full screen delta, (100, 50), and draws
            // nothing.
            assertEquals(before + Offset(100f, 50f), vm.canvasState.translation)
            assertEquals(0, vm.elements.size)
        }
    }

    @Test
    fun redoSurvivesAPinchWithThePen() {
        // Undo moves the stroke to the redo list; a pinch with the pen must not start a stroke,
        // because a new stroke would empty that list.
        compose.drag(Offset(200f, 200f), Offset(400f, 200f))
        compose.click(R.string.tool_undo)
        compose.onRoot().performTouchInput {
            pinch(Offset(590f, 300f), Offset(540f, 300f), Offset(690f, 300f), Offset(740f, 300f))
        }
        compose.click(R.string.tool_redo)
        compose.runOnIdle { assertEquals(1, vm.elements.size) }
    }
}
