package app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import app.canvas.EditorViewModel
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.FeatureSettings
import app.whiteboard.drawing.StrokeElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Issue 10: pen options, background, the settings dialog and About, kept across a recreate. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = ViewModelProvider(compose.activity)[EditorViewModel::class.java]

    private fun click(text: String) = compose.onAllNodesWithText(text)[0].performClick()

    private fun click(id: Int) = click(compose.activity.getString(id))

    /** The n-th clickable node of the open dialog. */
    private fun dialogClick(n: Int) = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[n].performClick()

    /** A stand-in for quitting and starting again: the activity is recreated and SettingsLoader runs anew. */
    private fun restart() {
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
    }

    private fun pixel(x: Int, y: Int): Int {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    @Test
    fun penOptionsReachTheNextStrokeAndComeBackAfterRestart() {
        click(R.string.tool_pen)
        dialogClick(1)
        click("24")
        click(R.string.brush_highlighter)
        click(android.R.string.ok)
        restart()
        compose.onRoot().performTouchInput { down(Offset(300f, 200f)); moveTo(Offset(400f, 250f)); moveTo(Offset(500f, 300f)); up() }
        compose.runOnIdle {
            val stroke = vm.elements.single() as StrokeElement
            assertEquals(Color.Red, stroke.color)
            assertEquals(24f, stroke.strokeWidth)
            assertEquals(BrushType.Highlighter, stroke.brushType)
        }
    }

    @Test
    fun chosenBackgroundIsDrawnAndComesBackAfterRestart() {
        assertNotEquals(android.graphics.Color.WHITE, pixel(640, 150))
        click(R.string.tool_more)
        click("白色背景")
        assertEquals(android.graphics.Color.WHITE, pixel(640, 150))
        restart()
        assertEquals(android.graphics.Color.WHITE, pixel(640, 150))
    }

    @Test
    fun settingsRoutesAndFeatureSwitchesComeBackAfterRestart() {
        click(R.string.action_menu)
        click(R.string.menu_settings)
        click(R.string.route_writing)
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.runOnIdle { assertEquals(FeatureSettings(true, 0L, false), vm.grid) }
        click("1 秒")
        compose.runOnIdle { assertEquals(FeatureSettings(false, 1000L, false), vm.grid) }
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.runOnIdle { assertEquals(FeatureSettings(true, 0L, false), vm.grid) }
        click("2 秒")
        dialogClick(0)
        compose.onNodeWithText(compose.activity.getString(R.string.main_title)).assertExists()
        click(R.string.route_feedback)
        compose.onNodeWithText("发送反馈").assertExists()
        dialogClick(0)
        click(R.string.route_about)
        compose.onNodeWithText(compose.activity.getString(R.string.dsw_about_text)).assertExists()
        restart()
        compose.runOnIdle { assertEquals(FeatureSettings(false, 2000L, false), vm.grid) }
    }

    @Test
    fun aboutDialogOpensAndCloses() {
        click(R.string.action_menu)
        click(R.string.menu_about)
        compose.onNodeWithText("版本 1.1.0").assertExists()
        click(R.string.ok)
        compose.onNodeWithText("版本 1.1.0").assertDoesNotExist()
    }
}
