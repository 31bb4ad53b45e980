/*
 * Shows a titled single-choice group of chips: a title and subtitle above a wrapping row of
 * labelled surfaces, one per (label, id) pair. The caller owns the selection. The chip whose id
 * equals selectedId is filled with AccentColor, and a tap reports that chip's id through onSelect.
 */
package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.canvas.ColorUtils

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TitledListContent(
    title: String,
    subtitle: String,
    items: List<Pair<String, Long>>,
    selectedId: Long,
    onSelect: (Long) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(title, color = ColorUtils.primaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = ColorUtils.secondaryText, fontSize = 12.sp)
        }
        // FlowRow moves chips onto a new line when they no longer fit, with 8dp gaps between chips
        // and between lines.
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // If no id matches selectedId, nothing is highlighted. If ids repeat, every matching
            // chip is highlighted.
            items.forEach { (label, id) ->
                val isSelected = selectedId == id
                // The click lambda is remembered with onSelect and id as keys, so it is rebuilt
                // only when either changes. For example, a chip at the same position whose id
                // changes from 3 to 5 gets a new lambda.
                Surface(
                    modifier = Modifier.clickable(onClick = remember(onSelect, id) { { onSelect(id) } }),
                    shape = RoundedCornerShape(16.dp),
                    color = if (isSelected) AccentColor else SurfaceColor,
                    content = {
                        Text(label, fontSize = 16.sp)
                    }
                )
            }
        }
    }
}
