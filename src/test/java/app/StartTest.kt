/*
 * Launches MainActivity and checks that the editor's toolbar labels are shown. Each of the five
 * labels must match exactly one node, since onNodeWithText fails when several match. The pen label
 * may match more than one node, so only its first match is checked.
 */
package app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import app.suhasdissa.whiteboard.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsTheEditorToolbars() {
        val res = compose.activity.resources
        for (id in listOf(R.string.action_menu, R.string.pan_tool, R.string.tool_eraser, R.string.tool_undo, R.string.tool_more)) {
            compose.onNodeWithText(res.getString(id)).assertExists()
        }
        compose.onAllNodesWithText(res.getString(R.string.tool_pen))[0].assertExists()
    }
}
