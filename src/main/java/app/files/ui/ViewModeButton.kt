/*
 * Small stateless composables for the file browser: an icon for the view mode toggle, and a
 * labelled row ending in a right arrow. Neither keeps state or handles clicks, so callers wrap
 * them in their own button or clickable modifier.
 */
package app.files.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shows the icon of the mode the toggle switches to
@Composable
fun ViewModeButton(mode: ViewMode) {
    // In Grid mode the list icon is shown. Any other mode shows the grid icon.
    Icon(
        imageVector = if (mode == ViewMode.Grid) Icons.Filled.ViewList else Icons.Filled.GridView,
        contentDescription = "Toggle View Mode",
        tint = Color.White
    )
}

@Composable
fun LabelRow(label: String) {
    // The padding gives the row room around the label and arrow when it is used as a tap target.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            color = Color.White,
            fontSize = 16.sp
        )
        // The auto-mirrored arrow flips in right-to-left layouts. The null description leaves the
        // label text as the row's only spoken content.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = Color.Gray
        )
    }
}
