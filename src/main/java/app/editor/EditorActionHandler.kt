/*
 * Runs one editor command per instance, chosen by kind: save and reset, clone or delete the
 * selection, export, page navigation and creation, background choice, and, for any other kind,
 * filling the visible canvas with a generated holiday scene. Every branch reads and changes the
 * shared EditorViewModel directly, so its elements list, selectionState and pages are the state
 * all the commands share. The clone, delete and new-page commands call cancelExport before they
 * change elements or pages. Selection indices are positions in vm.elements, so a command that adds
 * or removes elements must rebuild selectionState afterwards, as clone and delete do.
 */
package app.editor

import android.app.Application
import android.util.Log
import android.widget.Toast
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import app.canvas.EditorViewModel
import app.canvas.PageState
import app.ui.holidayFont
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.SelectionState
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.TextElement
import app.whiteboard.drawing.ToolType
import java.util.Random

/**
 * Values 0 to 9 of kind are fixed commands, and any other value produces the holiday scene.
 */
class EditorActionHandler(
    val viewModel: EditorViewModel,
    val kind: Int) : () -> Unit {

    override fun invoke() {
        val vm = viewModel
        when (kind) {
            0 -> {
                vm.saveAndReset()
            }
            1 -> {
                 Log.d("SelectionBar", "CLONE clicked, hasSelection=${vm.selectionState.hasSelection}, selectedIndices=${vm.selectionState.selectedIndices}")
                 vm.cancelExport()
                 if (vm.selectionState.hasSelection) {
                     // Indices outside the current list are dropped, so a selection that has gone
                     // stale cannot make the lookups below throw.
                     val validIndices = vm.selectionState.selectedIndices.filter { it in vm.elements.indices }
                     val newIndices = mutableSetOf<Int>()
                     validIndices.forEach { index ->
                         val el = vm.elements[index]
                         el.applyTransform()
                         val cloned = el.copy()
                         if (cloned != el) {  // an equal result means the element can't be cloned
                             // Each clone gets offset (30, 30) before its own applyTransform call,
                             // so every clone made by one command receives the same shift.
                             cloned.offset = Offset(30f, 30f)
                             cloned.applyTransform()
                             vm.elements.add(cloned)
                             // Clones are appended, so each one lands at the current last index:
                             // with 5 elements and indices 1 and 3 selected, the clones sit at 5
                             // and 6, and those become the new selection.
                             newIndices.add(vm.elements.size - 1)
                         } else {
                             Toast.makeText(vm.getApplication<Application>(), "不支持克隆", Toast.LENGTH_SHORT).show()
                         }
                     }
                     // If nothing could be cloned, the selection is cleared rather than left on
                     // the originals.
                     if (newIndices.isNotEmpty()) {
                         vm.selectionState = SelectionState(selectedIndices = newIndices)
                         vm.updateSelectionBounds()
                     } else {
                         vm.selectionState = SelectionState()
                     }
                 }
            }
            2 -> {
                 vm.cancelExport()
                 if (vm.selectionState.hasSelection) {
                     val validIndices = vm.selectionState.selectedIndices.filter { it in vm.elements.indices }
                     // Removing from the highest index down keeps the lower indices valid. For {1,
                     // 3}, ascending order would remove 1 first and then hit the element that
                     // moved from index 4 to 3.
                     validIndices.sortedDescending().forEach { index ->
                         vm.elements[index].release()
                         vm.elements.removeAt(index)
                     }
                     // The selection is cleared because the removed indices no longer point at the
                     // same elements.
                     vm.selectionState = SelectionState()
                 }
            }
            3 -> {
                vm.launchExport()
            }
            4 -> {
                // Moves forward only when a later page exists, so on the last page nothing
                // happens.
                if (vm.pageIndex < vm.pages.size - 1) vm.selectPage(vm.pageIndex + 1)
            }
            5 -> {
                vm.cancelExport()
                // The current page is saved before the new page is appended and selected.
                vm.savePage()
                val currentBg = vm.backgroundType
                val currentBgColor = vm.canvasBackgroundColor
                // The new page copies only the background color and the background type from the
                // current one.
                vm.pages.add(PageState(
                    canvasBackgroundColor = currentBgColor,
                    backgroundType = currentBg
                ))
                // The appended page is always at the last index.
                vm.selectPage(vm.pages.size - 1)
            }
            6 -> {
                // Stops at the first page.
                if (vm.pageIndex > 0) vm.selectPage(vm.pageIndex - 1)
            }
            7 -> {
                vm.setBackground(BackgroundType.Dots)
            }
            8 -> {
                vm.setBackground(BackgroundType.Dark)
            }
            9 -> {
                vm.setBackground(BackgroundType.White)
            }
            else -> {
                 val textMeasurer = vm.textMeasurer
                 // Nothing is added until a text measurer exists, and that measurer is passed to
                 // every TextElement.
                 if (textMeasurer != null) {
                     val els = vm.elements
                     val bg = vm.backgroundType
                     // Christmas trees scattered over the visible canvas area
                     val cs = vm.canvasState
                     // The generator is unseeded, so each run produces a different layout.
                     val rng = Random()
                     // When no size has been recorded, a 1000 by 1000 viewport is assumed.
                     val cw = cs.size ?: Size(1000f, 1000f)
                     // Scale is clamped to at least 0.01 so the divisions below never divide by
                     // zero.
                     val s = cs.scale.floatValue.coerceAtLeast(0.01f)
                     val off = cs.translation
                     // l, t, r and b are the visible viewport edges in canvas coordinates. For
                     // example, translation (100, 50), scale 2 and size 1000 by 800 give l = -50,
                     // t = -25, r = 450 and b = 375, so w = 500 and h = 400.
                     val l = -off.x / s
                     val t = -off.y / s
                     val r = (cw.width - off.x) / s
                     val b = (cw.height - off.y) / s
                     val w = r - l
                     val h = b - t
                     // Each of the 200 trees adds 26 elements: a trunk, 8 branches, 16 ornaments
                     // and a star. This loop therefore adds 5200 elements.
                     for (i in 0..199) {
                         val cx = l + rng.nextFloat() * w
                         // Vertical positions span 1.1 times the visible height, so some trees
                         // start below the bottom edge.
                         val cy = t + rng.nextFloat() * h * 1.1f
                         // size lies in [0.5, 2.0) and scales every dimension of the tree.
                         val size = rng.nextFloat() * 1.5f + 0.5f

                         // Trunk
                         val stem = StrokeElement(
                             size * 10f, Color(0xFF8B4513), ToolType.Pen)
                         stem.startStroke(Offset(cx, cy))
                         val trunkLen = 40f * size
                         // The trunk runs downward from cy for 40 times size.
                         val trunkEnd = cy + trunkLen
                         StrokeElement.smoothLineTo(stem, Offset(cx, trunkEnd))
                         stem.finishStroke(Offset(cx, trunkEnd))
                         els.add(stem)

                         // Left branches, each with two ornaments
                         for (level in 0..3) {
                             val branchColor = Color(0xFF228B22).copy(green = 0.1f * level + 0.4f)
                             val leftBranch = StrokeElement(
                                 size * 4f, branchColor, ToolType.Pen)
                             // Each level sits 30 times size higher and is 15 times size shorter.
                             // At size 1 the branch lengths are 60, 45, 30 and 15, and the green
                             // channel is 0.4, 0.5, 0.6 and 0.7.
                             val branchY = cy - level * 30f * size
                             val branchLen = (60f - level * 15f) * size
                             // The stroke goes from a point trunkLen above branchY out to the
                             // branch tip and back to the trunk, and closing the path joins this
                             // three-point outline.
                             leftBranch.startStroke(Offset(cx, branchY - trunkLen))
                             StrokeElement.smoothLineTo(leftBranch, Offset(cx - branchLen, branchY))
                             StrokeElement.smoothLineTo(leftBranch, Offset(cx, branchY))
                             leftBranch.path.close()
                             els.add(leftBranch)

                             for (sub in 0..1) {
                                 // Ornaments land within 80 percent of the branch length from the
                                 // trunk and up to 20 times size above the branch base.
                                 val ornamentX = cx - rng.nextFloat() * branchLen * 0.8f
                                 val ornamentY = branchY - rng.nextFloat() * 20f * size
                                 val ornament = StrokeElement(
                                     size * 6f, Color(rng.nextFloat(), rng.nextFloat(), rng.nextFloat(), 1f), ToolType.Pen)
                                 ornament.startStroke(Offset(ornamentX, ornamentY))
                                 // Start and finish are one unit apart, so the stroke is barely
                                 // longer than its own width.
                                 ornament.finishStroke(Offset(ornamentX + 1f, ornamentY))
                                 els.add(ornament)
                             }
                         }

                         // Right branches, each with two ornaments
                         for (level in 0..3) {
                             val branchColor = Color(0xFF228B22).copy(green = level * 0.1f + 0.4f)
                             val rightBranch = StrokeElement(
                                 size * 4f, branchColor, ToolType.Pen)
                             val branchY = cy - level * 30f * size
                             val branchLen = (60f - level * 15f) * size
                             rightBranch.startStroke(Offset(cx, branchY - trunkLen))
                             // The tip is mirrored to cx + branchLen, to the right of the trunk.
                             StrokeElement.smoothLineTo(rightBranch, Offset(cx + branchLen, branchY))
                             StrokeElement.smoothLineTo(rightBranch, Offset(cx, branchY))
                             rightBranch.path.close()
                             els.add(rightBranch)

                             for (sub in 0..1) {
                                 // The ornament's x is mirrored to the right of the trunk.
                                 val ornamentX = rng.nextFloat() * branchLen * 0.8f + cx
                                 val ornamentY = branchY - rng.nextFloat() * 20f * size
                                 val ornament = StrokeElement(
                                     size * 6f, Color(rng.nextFloat(), rng.nextFloat(), rng.nextFloat(), 1f), ToolType.Pen)
                                 ornament.startStroke(Offset(ornamentX, ornamentY))
                                 ornament.finishStroke(Offset(ornamentX + 1f, ornamentY))
                                 els.add(ornament)
                             }
                         }

                         // Star on top
                         val starColor = Color.Yellow
                         // The star sits 85 times size above cy and is shifted left by 15 times
                         // size.
                         val starText = TextElement("★", Offset(cx - 15f * size, cy - 85f * size), starColor, size * 30f, textMeasurer)
                         els.add(starText)
                     }
                     // Snow dots across the visible area
                     val snowColor = if (bg == BackgroundType.White) Color.LightGray else Color.White
                     // Adds 5000 snow strokes, each 2 to 5 wide and half a unit long on the
                     // diagonal. They are light gray on a White background and white on any other.
                     for (i in 0..4999) {
                         val x = l + rng.nextFloat() * w
                         val y = t + rng.nextFloat() * h
                         val snow = StrokeElement(
                             2f + rng.nextFloat() * 3f, snowColor, ToolType.Pen)
                         snow.startStroke(Offset(x, y))
                         snow.finishStroke(Offset(x + 0.5f, y + 0.5f))
                         els.add(snow)
                     }
                     // Greeting texts at random positions and angles
                     val holidayFonts = FontFamily(holidayFont())
                     val holidayTexts = arrayOf(
                         "圣诞快乐!", "Happy Holidays!"
                     )
                     for (i in 0..9) {
                         // i % 2 alternates between the two greetings, giving five of each.
                         val text = holidayTexts[i % holidayTexts.size]
                         // Top-left corners stay within the left 70 percent and the top 90 percent
                         // of the visible area.
                         val ftl = Offset(rng.nextFloat() * w * 0.7f + l, rng.nextFloat() * h * 0.9f + t)
                         val txtColor = Color.White.copy(alpha = 0.7f)
                         // Font size lies in [40, 80) and rotation in (-20, 20) degrees.
                         val fs = rng.nextFloat() * 40f + 40f
                         val textEl = TextElement(text, ftl, txtColor, fs, textMeasurer, holidayFonts)
                         textEl.rotation = (rng.nextFloat() - 0.5f) * 40f
                         els.add(textEl)
                     }
                 }
            }
        }
    }
}
