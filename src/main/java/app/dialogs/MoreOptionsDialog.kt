/*
 * Shows the MoreOptions pairs as tappable labels in an alert dialog, under a theme whose surface
 * is DialogContainerColor and whose medium shape has 12 dp corners; a picked row reports its kind,
 * while cancel and outside taps only call onDismiss.
 */
package app.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.screens.DialogContainerColor
import app.screens.OptionLabel

/** The more-options choices, each the EditorActionHandler kind that applies it. */
val MoreOptions = listOf(
    "点阵背景" to 7,
    "深色背景" to 8,
    "白色背景" to 9,
    "导出图片" to 3,
    "节日装饰" to 10,
)

/** The toolbar's More dialog: picking an option closes it and hands the option's kind to [onOption]. */
@Composable
fun MoreOptionsDialog(onDismiss: () -> Unit, onOption: (Int) -> Unit) {
    // The copies keep every other colour and shape of the surrounding theme, changing only surface
    // and medium.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(surface = DialogContainerColor),
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(12.dp))
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.tool_more)) },
            text = {
                Column {
                    // Rows follow MoreOptions' order, so the fourth label passes kind 3.
                    MoreOptions.forEach { (label, kind) ->
                        OptionLabel(label) {
                            // onDismiss always runs before onOption, so the dialog's own close
                            // comes before the chosen kind is handed on.
                            onDismiss()
                            onOption(kind)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}
