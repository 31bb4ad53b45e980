/*
 * Builds the editor around one EditorViewModel, with a full-size Canvas at the bottom whose size
 * changes, drawing and touches go to InkCanvasAction and UploadLauncher. Video players, the
 * selection bar and the toolbar are stacked over it in that order. The screen-local flags saveOpen
 * and openBrowser are set by the toolbar and decide whether SaveDialog or FileBrowser is composed
 * after the stack. toolState is shared by the toolbar and the file-pick callback, so a loaded file
 * can change the highlighted tool. FileBrowser keeps its own location, sort, view mode, file list
 * and permission state, and reloads the list when the location or the grant changes.
 */
package app.screens

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.TextureView
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import app.canvas.EditorViewModel
import app.canvas.ElementOffsetAction
import app.canvas.InkCanvasAction
import app.canvas.UploadLauncher
import app.canvas.ValueSupplier
import app.canvas.VideoElementAction
import app.editor.EditorActionHandler
import app.editor.EffectAction
import app.editor.StateUpdater
import app.editor.ToolSelectionAction
import app.editor.collectPointerInput
import app.editor.selectionBarOffset
import app.files.ui.FileBrowserDialogContent
import app.files.ui.FileItem
import app.files.ui.FileSortOrder
import app.files.ui.SaveDialog
import app.files.ui.ViewMode
import app.files.ui.loadList
import app.files.ui.sharedFileLocations
import app.textrecognition.InkTextRecognizer
import app.textrecognition.ShapeRecognizer
import app.whiteboard.drawing.ToolType
import app.whiteboard.drawing.VideoElement

/** The permissions the file browser needs to read the shared folders. */
private val mediaPermissions =
    if (Build.VERSION.SDK_INT >= 33) arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_MEDIA_VIDEO
    ) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * The editor: the canvas with its touch handling, the video overlays, the selection bar, the
 * toolbars, and the save and open dialogs, all joined to one view model.
 */
@Composable
fun EditorScreen(viewModel: EditorViewModel) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val view = LocalView.current
    // Remembered, so one instance of each recognizer survives recomposition and is shared by the
    // preload effect and the touch handler.
    val textRecognizer = remember { InkTextRecognizer(context) }
    val shapeRecognizer = remember { ShapeRecognizer(context) }
    // Set on every composition, which runs before any effect, so the loadBoard call below can use
    // !! on it.
    viewModel.textMeasurer = rememberTextMeasurer()
    val saveOpen = remember { mutableStateOf(false) }
    val openBrowser = remember { mutableStateOf(false) }
    // Typed Any? so the same object can go to EffectAction; it is read from the view model only at
    // first composition.
    val toolState = remember { mutableStateOf<Any?>(viewModel.brushSettings.drawMode) }

    // Keyed on Unit, so it is created once and disposed only when the screen leaves composition.
    DisposableEffect(Unit) { InkCanvasAction(viewModel, 0)(this) as DisposableEffectResult }
    // A new lifecycle owner disposes the old effect and builds a new one bound to the new owner.
    DisposableEffect(lifecycleOwner) {
        EffectAction(lifecycleOwner, viewModel, context)(null) as DisposableEffectResult
    }
    // The saved board, read once per view model with the screen's text measurer; then the start is
    // complete and the activity reports itself fully drawn.
    LaunchedEffect(viewModel) {
        viewModel.loadBoard(context, viewModel.textMeasurer!!)
        (context as? ComponentActivity)?.let { ValueSupplier(it, 2)() }
    }
    // The recognition models are downloaded as soon as their feature is on, ready for the first stroke.
    LaunchedEffect(viewModel.featureSettings) {
        // shapeRecognition is numeric, and any value above 0 preloads; re-runs only when
        // featureSettings changes to an unequal value.
        if (viewModel.featureSettings.textRecognition) textRecognizer.preloadModel()
        if (viewModel.featureSettings.shapeRecognition > 0) shapeRecognizer.preloadModel()
    }

    // Children are drawn in order, so each later child sits above the canvas and the ones before
    // it.
    Box(Modifier.fillMaxSize()) {
        Canvas(
            Modifier.fillMaxSize()
                .background(viewModel.canvasBackgroundColor)
                .onSizeChanged { InkCanvasAction(viewModel, 1)(it) }
                .pointerInput(Unit) {
                    // The Unit key keeps this gesture coroutine running across recompositions, so
                    // UploadLauncher keeps the context, recognizers and view from its first
                    // launch.
                    UploadLauncher(viewModel, context, textRecognizer, shapeRecognizer, view).launch(this)
                }
        ) { InkCanvasAction(viewModel, 2)(this as DrawScope) }

        // Overlays follow list order, so a later video element's player is drawn above an earlier
        // one.
        for (element in viewModel.elements) {
            if (element is VideoElement) VideoOverlay(viewModel, element)
        }
        // Both conditions must hold; with a selection but any other tool the bar is not composed.
        if (viewModel.selectionState.hasSelection && viewModel.brushSettings.drawMode == ToolType.Select) {
            SelectionBar(viewModel)
        }

        // The cast is unchecked, so whatever is stored in toolState must be a ToolType when the
        // toolbar reads it.
        @Suppress("UNCHECKED_CAST")
        EditorToolbar(
            Modifier, viewModel, toolState as MutableState<ToolType>,
            onNew = EditorActionHandler(viewModel, 0),
            onSave = { saveOpen.value = true },
            onOpen = { openBrowser.value = true }
        )
    }

    // Composed after the Box while saveOpen is true; nothing in this function resets the flag,
    // which is handed on as Any? state.
    @Suppress("UNCHECKED_CAST")
    if (saveOpen.value) SaveDialog("local", ToolSelectionAction(0, saveOpen as MutableState<Any?>, viewModel), viewModel)
    if (openBrowser.value) {
        @Suppress("UNCHECKED_CAST")
        FileBrowser(EffectAction(viewModel, context, toolState) as (FileItem) -> Unit) { openBrowser.value = false }
    }
}

/** A video element's player, laid over the canvas at the element's place, scale and rotation. */
@Composable
private fun VideoOverlay(viewModel: EditorViewModel, element: VideoElement) {
    val density = LocalDensity.current
    // The factory runs once per AndroidView instance, so the TextureView is made once and then
    // only moved by the modifiers.
    AndroidView(
        factory = { VideoElementAction(element, 1)(it) as TextureView },
        modifier = Modifier
            .offset { ElementOffsetAction(element, viewModel)(this) as IntOffset }
            .graphicsLayer { ElementOffsetAction(viewModel, element)(this) }
            .size(with(density) { element.width.toDp() }, with(density) { element.height.toDp() })
            .graphicsLayer { VideoElementAction(element, 0)(this) }
    )
}

/** Clone and delete for the selection, centred below it; it keeps its touches from the canvas. */
@Composable
private fun SelectionBar(viewModel: EditorViewModel) {
    // Starts at IntSize.Zero until onSizeChanged reports the measured row; the offset lambda reads
    // it during placement, so the bar moves once its size is known.
    @Suppress("UNCHECKED_CAST")
    val barSize = remember { mutableStateOf<Any?>(IntSize.Zero) } as MutableState<IntSize>
    // The same state object typed for StateUpdater, which takes MutableState<Any?>.
    @Suppress("UNCHECKED_CAST")
    val anySize = barSize as MutableState<Any?>
    Row(
        Modifier
            .offset { selectionBarOffset(viewModel, barSize) }
            .onSizeChanged { StateUpdater(anySize, 0)(it) }
            .graphicsLayer { StateUpdater(anySize, 1)(this) }
            .background(ContainerColor, RoundedCornerShape(8.dp))
            .pointerInput(Unit) { collectPointerInput(this) }
    ) {
        // Kind 2 is also what the toolbar's selection dialog runs on confirm.
        TextButton(onClick = EditorActionHandler(viewModel, 1)) { Text("克隆", color = InkColorSecondary) }
        TextButton(onClick = EditorActionHandler(viewModel, 2)) { Text("删除", color = InkColorSecondary) }
    }
}

/** The file browser in a dialog; a picked file goes to [onPick]. */
@Composable
private fun FileBrowser(onPick: (FileItem) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // first() throws on an empty list, so sharedFileLocations must return at least one location.
    val locations = remember { sharedFileLocations() }
    val location = remember { mutableStateOf(locations.first()) }
    val selected = remember { mutableStateOf<FileItem?>(null) }
    val viewMode = remember { mutableStateOf(ViewMode.List) }
    val order = remember { mutableStateOf(FileSortOrder.Name) }
    val loading = remember { mutableStateOf(false) }
    val files = remember { mutableStateOf<List<FileItem>>(emptyList()) }
    // Checked once on first composition and true only if every permission is granted; later
    // changes arrive through the launcher's result.
    val allGranted = remember {
        mutableStateOf<Any?>(mediaPermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        })
    }
    // The result callback writes the grant into allGranted, which re-keys the load effect below.
    val launcher = rememberLauncherForActivityResult(RequestMultiplePermissions(), StateUpdater(allGranted, 2))
    @Suppress("UNCHECKED_CAST")
    val granted = allGranted as MutableState<Boolean>
    // A change of location or grant reloads the list; changing the sort order or view mode does
    // not restart this effect.
    LaunchedEffect(location.value, granted.value) {
        loadList(context, launcher, mediaPermissions, granted, loading, location, order, files)
    }
    // Turning off the platform default width lets the browser content set its own width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        FileBrowserDialogContent(
            locations, location, onDismiss, onPick, selected, viewMode, granted, launcher,
            mediaPermissions, loading, files
        )
    }
}
