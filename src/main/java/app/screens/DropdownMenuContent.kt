/*
 * Fills a dropdown column with the header and a single tool entry picked by kind: 0 gives the pen
 * item, and every other value gives the eraser item.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import app.components.DropdownMenuHeader

@Composable
fun ColumnScope.DropdownMenuContent(kind: Int, onClick: () -> Unit) {
    when (kind) {
        0 -> {
            DropdownMenuHeader()
            // Both branches pass the same onClick through unchanged, so the handler is not told
            // which item was tapped; the caller must already know from the kind it passed.
            DropdownMenuItem(
                text = { Text(stringResource(R.string.menu_pen)) },
                onClick = onClick,
                leadingIcon = { Icon(Icons.Default.Edit, contentDescription = null) },
            )
        }
        else -> {
            DropdownMenuHeader()
            DropdownMenuItem(
                text = { Text(stringResource(R.string.menu_eraser)) },
                onClick = onClick,
                leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
            )
        }
    }
}
