package v

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/** The arrangements of the compiled rows and columns. */
object g {
    val a: Arrangement.Horizontal = Arrangement.Start
    val b: Arrangement.Vertical = Arrangement.Top
    val d: Arrangement.Horizontal = Arrangement.SpaceBetween
}

/** A column arrangement with [space] dp between its children. */
class d_2(space: Int) : Arrangement.Vertical by Arrangement.spacedBy(space.dp)
