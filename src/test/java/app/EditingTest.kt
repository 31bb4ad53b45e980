/*
 * Exercises the editor's toolbar and selection gestures end to end: the undo and redo lists,
 * per-page elements and view positions, clearing one page, selecting by tap and marquee, moving,
 * selecting all, deleting and cloning. Each test acts through taps, drags and button clicks on the
 * real activity and then reads the view model inside runOnIdle, so the assertions see the state
 * after gesture handling and recomposition have settled. Some tests add elements straight to
 * vm.elements, placing them relative to the current translation so that a known screen point lands
 * on them.
 */
package app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.suhasdissa.whiteboard.MainActivity
import app.whiteboard.drawing.ImageElement
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.ToolType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Issue 9: undo and redo, pages, clear page, selection and clone from the running editor's toolbar. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class EditingTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val vm get() = compose.vm

    /**
     * A single tap at a screen point, used where a drag would move the selection or draw a marquee
     * instead.
     */
    private fun tap(at: Offset) = compose.onRoot().performTouchInput { click(at) }


    /** The page buttons, which have no label: 0 previous, 1 next, 2 add. */
    private fun pageButton(index: Int) = compose.onAllNodes(
        SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
    )[index].performClick()

    @Test
    fun undoAndRedoMoveTheStrokeAndANewStrokeDropsRedo() {
        compose.drag(Offset(200f, 200f), Offset(400f, 200f))
        // Kept so that the same instance can be followed through undo and redo by identity, not by
        // equality.
        val stroke = compose.runOnIdle { vm.elements.single() }
        compose.click(R.string.tool_undo)
        compose.runOnIdle {
            assertEquals(0, vm.elements.size)
            assertSame(stroke, vm.elementsUndone.single())
        }
        compose.click(R.string.tool_redo)
        compose.runOnIdle {
            assertSame(stroke, vm.elements.single())
            assertEquals(0, vm.elementsUndone.size)
        }
        compose.click(R.string.tool_undo)
        // Drawing after an undo empties the redo list, so the undone stroke can no longer come
        // back.
        compose.drag(Offset(200f, 300f), Offset(400f, 300f))
        compose.runOnIdle { assertEquals(0, vm.elementsUndone.size) }
    }

    @Test
    fun pagesKeepTheirOwnElementsAndANewPageOpensCentred() {
        // Setting this translation on page 1 lets the test check that returning to a page restores
        // that page's own view as well as its elements.
        compose.runOnIdle { vm.canvasState.translation = Offset(10f, 20f) }
        compose.drag(Offset(200f, 200f), Offset(400f, 200f))
        val first = compose.runOnIdle { vm.elements.single() }
        pageButton(2)
        compose.onNodeWithText("2 / 2").assertExists()
        compose.runOnIdle {
            assertEquals(0, vm.elements.size)
            val size = vm.canvasState.size!!
            // A new page opens with the canvas origin at the centre of the canvas area:
            // translation = (width / 2, height / 2).
            assertEquals(Offset(size.width / 2f, size.height / 2f), vm.canvasState.translation)
        }
        compose.drag(Offset(200f, 300f), Offset(400f, 300f))
        val second = compose.runOnIdle { vm.elements.single() }
        pageButton(0)
        compose.onNodeWithText("1 / 2").assertExists()
        compose.runOnIdle {
            assertSame(first, vm.elements.single())
            // Back on page 1, the earlier translation (10, 20) is restored rather than page 2's
            // centred one.
            assertEquals(Offset(10f, 20f), vm.canvasState.translation)
        }
        pageButton(1)
        compose.onNodeWithText("2 / 2").assertExists()
        compose.runOnIdle { assertSame(second, vm.elements.single()) }
    }

    @Test
    fun clearPageEmptiesOnlyTheCurrentPage() {
        compose.drag(Offset(200f, 200f), Offset(400f, 200f))
        pageButton(2)
        compose.drag(Offset(200f, 300f), Offset(400f, 300f))
        // The first eraser click chooses the tool. The second click, on the tool already chosen,
        // leads to the confirmation that is answered with OK.
        compose.click(R.string.tool_eraser)
        compose.click(R.string.tool_eraser)
        compose.click(android.R.string.ok)
        compose.runOnIdle {
            assertEquals(0, vm.elements.size)
            // Page 1, at index 0 in pages, still holds its stroke while the current page 2 is
            // empty.
            assertEquals(1, vm.pages[0].elements.size)
        }
    }

    @Test
    fun selectByTapAndMarqueeMoveSelectAllAndDelete() {
        // Two strokes: index 0 runs along y = 200 from x 200 to 400, and index 1 runs along y =
        // 500 from x 800 to 1000.
        compose.drag(Offset(200f, 200f), Offset(400f, 200f))
        compose.drag(Offset(800f, 500f), Offset(1000f, 500f))
        compose.click(R.string.tool_select)
        // (300, 200) lies on stroke 0. (640, 350) lies on neither stroke, so the tap there clears
        // the selection.
        tap(Offset(300f, 200f))
        compose.runOnIdle { assertEquals(setOf(0), vm.selectionState.selectedIndices) }
        tap(Offset(640f, 350f))
        compose.runOnIdle { assertEquals(false, vm.selectionState.hasSelection) }
        // Starting on empty canvas, this drag draws a marquee from (700, 400) to (1100, 600). The
        // marquee encloses only stroke 1, and releasing it resets the marquee end to null.
        compose.drag(Offset(700f, 400f), Offset(1100f, 600f))
        val bounds = compose.runOnIdle {
            assertEquals(setOf(1), vm.selectionState.selectedIndices)
            assertEquals(null, vm.marqueeEnd.value)
            vm.selectionState.boundingBox
        }
        // This drag starts at (900, 500), on the selected stroke, so it moves the stroke instead
        // of drawing a marquee. The 50 pixel upward move appears one-for-one in the element's
        // offset and in the selection frame.
        compose.drag(Offset(900f, 500f), Offset(900f, 450f))
        compose.runOnIdle {
            assertEquals(Offset(0f, -50f), vm.elements[1].offset)
            assertEquals(bounds.translate(0f, -50f), vm.selectionState.boundingBox)
        }
        // A click on the select tool while it is already chosen opens its menu, and the select-all
        // entry is taken from that menu.
        compose.click(R.string.tool_select)
        compose.click("全选")
        compose.runOnIdle { assertEquals(setOf(0, 1), vm.selectionState.selectedIndices) }
        // Again from the select tool's menu, OK removes every selected element from the page and
        // leaves nothing selected.
        compose.click(R.string.tool_select)
        compose.click(android.R.string.ok)
        compose.runOnIdle {
            assertEquals(0, vm.elements.size)
            assertEquals(false, vm.selectionState.hasSelection)
        }
    }

    @Test
    fun aScaledStrokeKeepsItsThicknessWhenItsSelectionEnds() {
        val stroke = compose.runOnIdle {
            // Subtracting the translation turns screen (300, 300) into the canvas point under it.
            // The 100-long stroke therefore spans screen x 300 to 400, and the tap at x 350 hits
            // its middle.
            val start = Offset(300f, 300f) - vm.canvasState.translation
            StrokeElement(6f, Color.Red, ToolType.Pen).apply {
                startStroke(start)
                finishStroke(start + Offset(100f, 0f))
                scale = 2f
            }.also { vm.elements.add(it) }
        }
        compose.click(R.string.tool_select)
        tap(Offset(350f, 300f))
        compose.runOnIdle { assertEquals(setOf(0), vm.selectionState.selectedIndices) }
        tap(Offset(640f, 600f))
        // Ending the selection folds the element's scale into its width: 6 × 2 = 12, and the scale
        // goes back to 1.
        compose.runOnIdle { assertEquals(1f to 12f, stroke.scale to stroke.strokeWidth) }
    }

    @Test
    fun cloneOfAnImageShowsTheToast() {
        compose.runOnIdle {
            val image = ImageElement(ImageBitmap(100, 100), 100, 100)
            // The 100 × 100 image covers screen (300, 300) to (400, 400), so the tap at (350, 350)
            // selects it.
            image.offset = Offset(300f, 300f) - vm.canvasState.translation
            vm.elements.add(image)
        }
        compose.click(R.string.tool_select)
        tap(Offset(350f, 350f))
        compose.click("克隆")
        compose.runOnIdle {
            assertEquals("不支持克隆", ShadowToast.getTextOfLatestToast())
            // Cloning refuses image elements: the toast shows and the element count stays at 1.
            assertEquals(1, vm.elements.size)
        }
    }

    @Test
    fun cloneIsSelectedWithTheFrameAroundIt() {
        compose.drag(Offset(200f, 200f), Offset(400f, 200f))
        compose.click(R.string.tool_select)
        tap(Offset(300f, 200f))
        compose.click("克隆")
        compose.runOnIdle {
            // The clone is appended at index 1 and becomes the selection, and the frame fits the
            // clone's own bounds.
            assertEquals(setOf(1), vm.selectionState.selectedIndices)
            assertEquals(vm.elements[1].computeBounds(), vm.selectionState.boundingBox)
        }
    }
}
