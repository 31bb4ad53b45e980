/*
 * Fills the main dropdown menu with a header and four entries: export, clear, new page and about.
 * Each entry first closes the menu by writing false to expanded, then runs its action. The first
 * three call the caller's callbacks, while about only sets showAbout to true for the caller to
 * react to.
 */
package app.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.components.DropdownMenuHeader

@Composable
fun ColumnScope.DropdownMenuItems(
    expanded: MutableState<Boolean>,
    showAbout: MutableState<Boolean>,
    onExportClick: () -> Unit,
    onClearClick: () -> Unit,
    onNewPageClick: () -> Unit,
) {
    DropdownMenuHeader()
    // Remembering the handler keyed on the callback rebuilds it only when a new callback instance
    // arrives. It captures the expanded state object at that moment, so the caller is expected to
    // pass the same MutableState across recompositions.
    DropdownMenuItem(
        text = { Text(stringResource(R.string.menu_export)) },
        onClick = remember(onExportClick) {
            {
                expanded.value = false
                onExportClick()
            }
        },
        leadingIcon = { Icon(Icons.Default.Share, contentDescription = null) },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.menu_clear)) },
        onClick = remember(onClearClick) {
            {
                expanded.value = false
                onClearClick()
            }
        },
        leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.menu_new_page)) },
        onClick = remember(onNewPageClick) {
            {
                expanded.value = false
                onNewPageClick()
            }
        },
        leadingIcon = { Icon(Icons.Default.Add, contentDescription = null) },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.menu_about)) },
        onClick = remember {
            {
                expanded.value = false
                showAbout.value = true
            }
        },
        leadingIcon = { Icon(Icons.Default.Info, contentDescription = null) },
    )
}
