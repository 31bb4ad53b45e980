package app.files.ui

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests the permissions when they are missing; otherwise loads the results for the
 * selected source and filter off the main thread, showing the loading state meanwhile.
 */
internal suspend fun loadList(
    context: Context,
    callback: ActivityResultLauncher<Array<String>>,
    keys: Array<String>,
    hasPermission: MutableState<Boolean>,
    loadingState: MutableState<Boolean>,
    sourceState: MutableState<FileLocation>,
    filterState: MutableState<FileSortOrder>,
    resultState: MutableState<List<FileItem>>,
) {
    if (!hasPermission.value) {
        // Returns without loading; nothing here loads again once the permissions are granted.
        callback.launch(keys)
        return
    }

    loadingState.value = true

    // Both values are read before the switch, so this load uses them as they were at its start.
    val source = sourceState.value
    val filter = filterState.value
    resultState.value = withContext(Dispatchers.IO) { loadFileList(source, filter, context) }
    // Reached only when the load returns normally; a thrown exception leaves loading set.
    loadingState.value = false
}
