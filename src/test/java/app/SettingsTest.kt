/*
 * Checks through the UI that pen options, the background and the writing features take effect at
 * once and come back in a view model built for a new activity. The screen is 1280 by 800 dp,
 * landscape, at mdpi. Controls are found by string resource or visible text; dialogClick picks a
 * clickable node inside an open dialog by its position in tree order. recreate keeps the
 * activity's view model, whereas restarted and the saved-state test build new activities whose
 * view model has to be filled from what was stored. readableOnDark samples the dialog window's
 * pixels to check label contrast.
 */
package app

import android.os.Bundle
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.canvas.EditorViewModel
import app.editor.EditorActionHandler
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.FeatureSettings
import app.whiteboard.drawing.StrokeElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Issue 10: pen options, background, the settings dialog and About, loaded again at the next start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class SettingsTest {
    /**
     * Launches MainActivity before each test, so the editor is on screen from the first click.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so compose.vm is read again at each use.
     */
    private val vm get() = compose.vm

    /** The n-th clickable node of the open dialog. */
    private fun dialogClick(n: Int) = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[n].performClick()

    /** A recreate, as on rotation: a new activity on the kept view model, without SettingsLoader. */
    private fun recreate() {
        // The recreate goes through the rule's own scenario, so later compose calls act on the new
        // activity.
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
    }

    /** Starting again: the view model of a new MainActivity, which SettingsLoader fills from the saved settings. */
    private fun restarted(): EditorViewModel = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        lateinit var vm: EditorViewModel
        // A new activity has a new ViewModelStore, so the provider creates a new EditorViewModel
        // whose values can only have come from saved settings. use closes the scenario once the
        // view model has been taken.
        scenario.onActivity { vm = ViewModelProvider(it)[EditorViewModel::class.java] }
        vm
    }

    /** Whether the label with this text is drawn light on a dark ground in the open dialog's window. */
    private fun readableOnDark(text: String): Boolean {
        // Waiting first lets the dialog finish drawing. The bounds are window-relative, so they
        // index straight into the bitmap of the dialog's own decor view.
        compose.waitForIdle()
        val bitmap = ShadowDialog.getLatestDialog().window!!.decorView.drawn()
        val box = compose.onNodeWithText(text).fetchSemanticsNode().boundsInWindow
        val luminance = (box.left.toInt() until box.right.toInt()).flatMap { x ->
            (box.top.toInt() until box.bottom.toInt()).map { y -> Color(bitmap.getPixel(x, y)).luminance() }
        }
        // A label counts as readable on dark when its box holds both dark pixels, luminance under
        // 0.5, and light pixels, over 0.7, meaning light glyphs on a dark ground. An empty box
        // would make min() throw.
        return luminance.min() < 0.5f && luminance.max() > 0.7f
    }

    @Test
    fun dialogLabelsAndDelayChipsAreLightOnDark() {
        // tool_more opens a dialog listing background choices; the dotted-background label is
        // checked there before that dialog is cancelled.
        compose.click(R.string.tool_more)
        assertTrue(readableOnDark("点阵背景"))
        compose.click(R.string.cancel)
        compose.click(R.string.action_menu)
        compose.click(R.string.menu_settings)
        compose.click(R.string.route_writing)
        // 关闭 is the chosen delay at first, 1 秒 one of the others.
        assertTrue(readableOnDark("关闭"))
        assertTrue(readableOnDark("1 秒"))
    }

    @Test
    fun penOptionsReachTheNextStrokeAndComeBackAfterRestart() {
        // The pen dialog's clickable node at index 1 is expected to set red, as the assertions
        // below show. "24" sets the width and the highlighter label sets the brush.
        compose.click(R.string.tool_pen)
        dialogClick(1)
        compose.click("24")
        compose.click(R.string.brush_highlighter)
        compose.click(android.R.string.ok)
        // Three points from (300, 200) to (500, 300) form the single stroke drawn with the new
        // options.
        compose.onRoot().performTouchInput { down(Offset(300f, 200f)); moveTo(Offset(400f, 250f)); moveTo(Offset(500f, 300f)); up() }
        compose.runOnIdle {
            val stroke = vm.elements.single() as StrokeElement
            assertEquals(Color.Red, stroke.color)
            assertEquals(24f, stroke.strokeWidth)
            assertEquals(BrushType.Highlighter, stroke.brushType)
        }
        // The same three values must be loaded into a fresh view model.
        assertEquals(listOf(Color.Red, 24f, BrushType.Highlighter), restarted().brushSettings.run { listOf(color, strokeWidth, brushType) })
    }

    @Test
    fun chosenBackgroundIsDrawnAndComesBackAfterRestart() {
        // (640, 150) is at the horizontal middle of the 1280-wide canvas, near the top. Before any
        // choice it must not be white.
        assertNotEquals(android.graphics.Color.WHITE, compose.pixel(640, 150))
        compose.click(R.string.tool_more)
        compose.click("白色背景")
        assertEquals(android.graphics.Color.WHITE, compose.pixel(640, 150))
        assertEquals(BackgroundType.White, restarted().backgroundType)
    }

    @Test
    fun aRecreateKeepsEachPagesBackground() {
        compose.click(R.string.tool_more)
        compose.click("白色背景")
        // Editor actions 5 and 6 run between the two background choices. After the recreate, the
        // canvas is expected to show white at the sample point again.
        compose.runOnUiThread { EditorActionHandler(vm, 5)() }
        compose.click(R.string.tool_more)
        compose.click("点阵背景")
        compose.runOnUiThread { EditorActionHandler(vm, 6)() }
        recreate()
        assertEquals(android.graphics.Color.WHITE, compose.pixel(640, 150))
    }

    @Test
    fun aRestoreAfterTheProcessEndedLoadsTheSavedPenAndFeatures() {
        compose.click(R.string.tool_pen)
        dialogClick(1)
        compose.click("24")
        compose.click(android.R.string.ok)
        compose.click(R.string.action_menu)
        compose.click(R.string.menu_settings)
        compose.click(R.string.route_writing)
        // The first toggle on the writing route switches text recognition on, which the restored
        // view model must report as true.
        compose.onAllNodes(isToggleable())[0].performClick()
        val saved = Bundle()
        // saveInstanceState fills the bundle from a second activity. setup(saved) then builds a
        // third activity from that bundle, so the restored view model never shared a store with
        // the activity the clicks were made on.
        Robolectric.buildActivity(MainActivity::class.java).setup().saveInstanceState(saved)
        val restored = ViewModelProvider(Robolectric.buildActivity(MainActivity::class.java).setup(saved).get())[EditorViewModel::class.java]
        assertEquals(listOf(Color.Red, 24f, true), restored.run { listOf(brushSettings.color, brushSettings.strokeWidth, featureSettings.textRecognition) })
    }

    @Test
    fun settingsRoutesAndFeatureSwitchesComeBackAfterRestart() {
        compose.click(R.string.action_menu)
        compose.click(R.string.menu_settings)
        compose.click(R.string.route_writing)
        // The switch and the delay chips exclude each other. Switching recognition on sets the
        // delay to 0, and picking "1 秒" turns recognition off, as the next three checks show.
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.runOnIdle { assertEquals(FeatureSettings(true, 0L, false), vm.featureSettings) }
        compose.click("1 秒")
        compose.runOnIdle { assertEquals(FeatureSettings(false, 1000L, false), vm.featureSettings) }
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.runOnIdle { assertEquals(FeatureSettings(true, 0L, false), vm.featureSettings) }
        compose.click("2 秒")
        // dialogClick(0), the dialog's first clickable node, is expected to lead back to the
        // settings list, where main_title must be shown.
        dialogClick(0)
        compose.onNodeWithText(compose.activity.getString(R.string.main_title)).assertExists()
        compose.click(R.string.route_feedback)
        compose.onNodeWithText("发送反馈").assertExists()
        dialogClick(0)
        compose.click(R.string.route_about)
        compose.onNodeWithText(compose.activity.getString(R.string.dsw_about_text)).assertExists()
        // Only the last choice, recognition off with a 2000 ms delay, must survive the restart.
        assertEquals(FeatureSettings(false, 2000L, false), restarted().featureSettings)
    }

    @Test
    fun aboutDialogOpensAndCloses() {
        compose.click(R.string.action_menu)
        compose.click(R.string.menu_about)
        // The About dialog's text must be present while it is open and gone after OK is clicked.
        compose.onNodeWithText("版本 1.1.0").assertExists()
        compose.click(R.string.ok)
        compose.onNodeWithText("版本 1.1.0").assertDoesNotExist()
    }
}
