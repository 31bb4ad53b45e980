package app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import app.canvas.EditorViewModel
import app.suhasdissa.whiteboard.MainActivity

/** The running editor, as the tests drive it: its view model, touches, clicks and drawn pixels. */
typealias EditorRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

val EditorRule.vm: EditorViewModel get() = ViewModelProvider(activity)[EditorViewModel::class.java]

fun EditorRule.drag(from: Offset, to: Offset) = onRoot().performTouchInput {
    down(from)
    moveTo((from + to) / 2f)
    moveTo(to)
    up()
}

fun EditorRule.click(text: String) = onAllNodesWithText(text)[0].performClick()

fun EditorRule.click(id: Int) = click(activity.getString(id))

/** The view as drawn now, at its own size. */
fun View.drawn(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/** The colour at (x, y) of the window as drawn now. */
fun EditorRule.pixel(x: Int, y: Int): Int {
    waitForIdle()
    return activity.window.decorView.drawn().getPixel(x, y)
}
