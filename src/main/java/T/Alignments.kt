package T

import androidx.compose.ui.Alignment

/** The alignments of the compiled rows, columns and boxes. */
object a_2 {
    val g: Alignment = Alignment.Center
    val m: Alignment.Vertical = Alignment.CenterVertically
    val o: Alignment.Horizontal = Alignment.Start
    val p: Alignment.Horizontal = Alignment.CenterHorizontally
}
