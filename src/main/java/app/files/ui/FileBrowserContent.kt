/*
 * Renders a file picker dialog as two panes: a location list on the left, and on the right a
 * toolbar above a content area. All state is hoisted. The caller owns the MutableState holders for
 * location, selection, view mode, permission grant, loading flag and file list. These composables
 * read those holders and write back only location, selection and view mode, through small lambdas.
 * The content area shows one of four views in priority order: a permission prompt, a spinner, an
 * empty message, or the file list. Tapping an item in the list reports the pick and then closes
 * the dialog.
 */
package app.files.ui

import C2.H5
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FileBrowserDialogContent(
    locations: List<FileLocation>,
    locationState: MutableState<FileLocation>,
    onDismiss: () -> Unit,
    onPick: (FileItem) -> Unit,
    selectedState: MutableState<FileItem?>,
    viewModeState: MutableState<ViewMode>,
    allGrantedState: MutableState<Boolean>,
    permissionLauncher: ActivityResultLauncher<Array<String>>,
    requiredPermissions: Array<String>,
    isLoadingState: MutableState<Boolean>,
    filesState: MutableState<List<FileItem>>
) {
    H5.a()
    // The surface takes 90% of the incoming width and height constraints. It is clipped to 16dp
    // rounded corners so the dark background and children don't paint past the corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth(0.9f)
            .fillMaxHeight(0.9f)
            .clip(RoundedCornerShape(16.dp)),
        color = Color(0xFF1E1E1E)
    ) {
        // Every parameter is forwarded unchanged, so the dialog wrapper adds only the sized,
        // rounded surface around the shared content.
        FileBrowserContent(
            locations,
            locationState,
            onDismiss,
            onPick,
            selectedState,
            viewModeState,
            allGrantedState,
            permissionLauncher,
            requiredPermissions,
            isLoadingState,
            filesState
        )
    }
}

@Composable
fun FileBrowserContent(
    locations: List<FileLocation>,
    locationState: MutableState<FileLocation>,
    onDismiss: () -> Unit,
    onPick: (FileItem) -> Unit,
    selectedState: MutableState<FileItem?>,
    viewModeState: MutableState<ViewMode>,
    allGrantedState: MutableState<Boolean>,
    permissionLauncher: ActivityResultLauncher<Array<String>>,
    requiredPermissions: Array<String>,
    isLoadingState: MutableState<Boolean>,
    filesState: MutableState<List<FileItem>>
) {
    // The location list takes its own width, and the right column gets whatever remains.
    Row(modifier = Modifier.fillMaxSize()) {
        // Location list
        showLocationList(
            locations,
            locationState.value,
            { locationState.value = it }
        )

        VerticalDivider(
            modifier = Modifier.fillMaxHeight().width(1.dp),
            color = Color(0xFF333333)
        )

        // weight(1f) gives this column all the width left over after the location list and the 1dp
        // divider.
        Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
            // Toolbar: location, close, selection and view mode toggle
            showToolbar(
                locationState.value,
                onDismiss,
                selectedState.value,
                { selectedState.value = it },
                viewModeState.value,
                {
                    // The toggle flips Grid to List, and any non-Grid mode to Grid. For example,
                    // List becomes Grid and pressing again returns to List.
                    viewModeState.value =
                        if (viewModeState.value == ViewMode.Grid) ViewMode.List else ViewMode.Grid
                }
            )

            HorizontalDivider(color = Color(0xFF333333))

            // File grid/list content area
            when {
                // Branch order matters. Permission is checked first, so no spinner or empty
                // message shows while access is missing. Loading is checked before emptiness, so
                // an empty list during a load shows the spinner instead of "No files found".
                !allGrantedState.value -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("需要存储/媒体权限才能浏览文件", color = Color.White, fontSize = 16.sp)
                            Spacer(modifier = Modifier.height(16.dp))
                            // This only launches the request with the caller's permission array.
                            // The prompt stays until allGrantedState turns true.
                            Button(onClick = { permissionLauncher.launch(requiredPermissions) }) {
                                Text("授权")
                            }
                        }
                    }
                }
                isLoadingState.value -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Color.White)
                    }
                }
                filesState.value.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("No files found", color = Color.Gray, fontSize = 16.sp)
                    }
                }
                else -> {
                    showFileList(
                        filesState.value,
                        viewModeState.value,
                        { item ->
                            onPick(item)
                            // The pick is reported before dismissing, so the caller gets the item
                            // while the dialog is still composed.
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
