package app.files.ui

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File

/** A file the browser can insert: an image, a sound, a video or a PDF. */
data class FileItem(val name: String, val uri: Uri, val mimeType: String)

/** A folder the browser lists, under the name shown for it. */
data class FileLocation(val name: String, val directory: File)

enum class ViewMode { List, Grid }

/** The order of a location's files. */
enum class FileSortOrder { Name, Newest }

/** The shared folders a user keeps pictures, music, movies, documents and downloads in. */
fun sharedFileLocations(): List<FileLocation> = listOf(
    "图片" to Environment.DIRECTORY_PICTURES,
    "音乐" to Environment.DIRECTORY_MUSIC,
    "视频" to Environment.DIRECTORY_MOVIES,
    "文档" to Environment.DIRECTORY_DOCUMENTS,
    "下载" to Environment.DIRECTORY_DOWNLOADS,
).map { (name, type) -> FileLocation(name, Environment.getExternalStoragePublicDirectory(type)) }

/** The insertable files of [location] in [order]; a folder that can't be read has none. */
fun loadFileList(location: FileLocation, order: FileSortOrder, context: Context): List<FileItem> {
    val files = location.directory.listFiles()?.filter { it.isFile } ?: return emptyList()
    val sorted = when (order) {
        FileSortOrder.Name -> files.sortedBy { it.name.lowercase() }
        FileSortOrder.Newest -> files.sortedByDescending { it.lastModified() }
    }
    return sorted.mapNotNull { file -> insertableType(file.name)?.let { FileItem(file.name, Uri.fromFile(file), it) } }
}

/** Types known by extension where the platform's map has none. */
private val KnownTypes = mapOf(
    "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "gif" to "image/gif",
    "webp" to "image/webp", "bmp" to "image/bmp", "mp3" to "audio/mpeg", "wav" to "audio/wav",
    "m4a" to "audio/mp4", "aac" to "audio/aac", "ogg" to "audio/ogg", "flac" to "audio/flac",
    "mp4" to "video/mp4", "3gp" to "video/3gpp", "webm" to "video/webm", "mkv" to "video/x-matroska",
    "pdf" to "application/pdf",
)

/** The MIME type of a file name if the browser can insert it (image/, audio/, video/, PDF), else null. */
fun insertableType(name: String): String? {
    val ext = name.substringAfterLast('.', "").lowercase()
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: KnownTypes[ext] ?: return null
    val insertable = type.startsWith("image/") || type.startsWith("audio/") || type.startsWith("video/") ||
        type == "application/pdf"
    return if (insertable) type else null
}

private fun iconOf(item: FileItem): ImageVector = when {
    item.mimeType.startsWith("image/") -> Icons.Filled.Image
    item.mimeType.startsWith("audio/") -> Icons.Filled.MusicNote
    item.mimeType.startsWith("video/") -> Icons.Filled.Movie
    else -> Icons.Filled.PictureAsPdf
}

/** The column of locations; the chosen one is highlighted. */
@Composable
fun showLocationList(locations: List<FileLocation>, selected: FileLocation, onSelect: (FileLocation) -> Unit) {
    Column(modifier = Modifier.width(140.dp).fillMaxHeight().padding(vertical = 8.dp)) {
        locations.forEach { location ->
            Text(
                text = location.name,
                modifier = Modifier.fillMaxWidth()
                    .background(if (location == selected) colorTertiary else Color.Transparent)
                    .clickable { onSelect(location) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = Color.White,
                fontSize = 15.sp
            )
        }
    }
}

/** The browser's title row: the location, the selected file (a tap clears it), the view toggle, close. */
@Composable
fun showToolbar(
    location: FileLocation,
    onDismiss: () -> Unit,
    selected: FileItem?,
    onSelect: (FileItem?) -> Unit,
    viewMode: ViewMode,
    onToggleViewMode: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(location.name, color = Color.White, fontSize = 18.sp)
        Spacer(modifier = Modifier.weight(1f))
        if (selected != null) {
            Text(
                selected.name,
                modifier = Modifier.clickable { onSelect(null) }.padding(horizontal = 8.dp),
                color = Color.Gray,
                fontSize = 13.sp,
                maxLines = 1
            )
        }
        IconButton(onClick = onToggleViewMode) { ViewModeButton(viewMode) }
        IconButton(onClick = onDismiss) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = Color.White)
        }
    }
}

/** The files as a list or a grid; a tap picks the file. */
@Composable
fun showFileList(files: List<FileItem>, viewMode: ViewMode, onPick: (FileItem) -> Unit) {
    if (viewMode == ViewMode.Grid) {
        LazyVerticalGrid(columns = GridCells.Adaptive(112.dp), content = ListContentBuilder(files, onPick, 1))
    } else {
        LazyColumn(content = ListContentBuilder(files, onPick, 0))
    }
}

/** A list row: the type icon, the name and the MIME type. */
@Composable
fun ResultListItem(item: FileItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(iconOf(item), contentDescription = null, tint = Color.White)
        Column {
            Text(item.name, color = Color.White, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(item.mimeType, color = Color.Gray, fontSize = 12.sp)
        }
    }
}

/** A grid cell: a large type icon above the name. */
@Composable
fun ResultGridItem(item: FileItem, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(iconOf(item), contentDescription = null, modifier = Modifier.size(48.dp), tint = Color.White)
        Text(item.name, color = Color.White, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
