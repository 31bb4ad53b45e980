package app.screens

import androidx.compose.runtime.mutableStateOf
import app.canvas.EditorViewModel

/** Whether the About dialog is shown: DropdownMenuItems' About item opens it, AboutContent's OK closes it. */
val aboutDialogOpen = mutableStateOf(false)

fun EditorViewModel.dismissAboutDialog() {
    aboutDialogOpen.value = false
}
