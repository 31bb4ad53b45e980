/*
 * Draws one settings card row, with a bold title above a smaller description on the left and a
 * switch on the right. The switch keeps no state of its own. The caller passes checked, receives
 * every toggle through onCheckedChange, and must recompose with the new value before the switch
 * moves.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.canvas.ColorUtils

@Composable
fun InfoCardContent(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    cardTitle: String,
    cardDescription: String,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this column all the width left after the switch is measured, so a long
        // title or description wraps instead of pushing the switch off the row.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(cardTitle, color = ColorUtils.primaryText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            Text(cardDescription, color = ColorUtils.secondaryText, fontSize = 12.sp)
        }
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = ColorUtils.primaryText,
                checkedTrackColor = AccentColor,
                uncheckedThumbColor = ColorUtils.switchThumbOff,
                uncheckedTrackColor = ColorUtils.switchTrackOff
            )
        )
    }
}
