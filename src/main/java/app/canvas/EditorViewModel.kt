/*
 * Holds the whiteboard editor's state as Compose snapshot state: a list of pages, plus the current
 * page's element and undo lists, background, view transform, brush, tool and selection. The
 * current page's lists and background are mirrored into separate properties. savePage writes them
 * back into pages[pageIndex], and selectPage, loadBoard and reset copy a page's values out again,
 * so savePage must run before pageIndex changes. savePage, selectPage, reset and updateBrush first
 * cancel any running export. Export and board saving run in viewModelScope.
 */
package app.canvas

import app.whiteboard.drawing.ToolState
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.SelectionState
import app.whiteboard.drawing.BrushSettings
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.ToolType
import app.whiteboard.drawing.FeatureSettings
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.ImageFormat
import android.app.Application
import android.content.Context
import androidx.compose.runtime.toMutableStateList
import app.canvas2.CanvasStorage
import app.canvas2.SuccessResult
import app.whiteboard.drawing.CanvasElement
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextMeasurer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.canvas.codec.CanvasState
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditorViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Job of the running share export. launchExport sets it; cancelExport clears it, and so does
     * DelayedAction after its action runs.
     */
    var exportJob: Job? = null

    /**
     * Cleared by DelayedReset after its continuation has run.
     */
    var resetJob: Job? = null

    /**
     * Starts with one default page. reset adds a fresh page after clearing, and loadBoard returns
     * before clearing when the saved list is empty, so the list does not end up empty.
     */
    val pages = mutableStateListOf(PageState())

    /**
     * Index into pages of the page shown; the mirrored properties below belong to this page.
     */
    var pageIndex by mutableStateOf(0)

    /**
     * These are the same list objects as the page's, not copies, so drawing into elements also
     * changes pages[pageIndex] until a page swap points these at another page.
     */
    var elements by mutableStateOf(pages[0].elements)
    var elementsUndone by mutableStateOf(pages[0].elementsUndone)

    var toolState by mutableStateOf<ToolState>(ToolState.Idle)

    // Brush settings
    var brushSettings by mutableStateOf(BrushSettings())
    /**
     * Built from the initial brushSettings; updateBrush later edits it or replaces it.
     */
    var strokeElement by mutableStateOf(
        StrokeElement(
            strokeWidth = brushSettings.strokeWidth,
            color = brushSettings.color,
            drawMode = brushSettings.drawMode,
            brushType = brushSettings.brushType
        )
    )

    var previousMode by mutableStateOf<ToolState?>(null)

    var pinchCenter by mutableStateOf(Offset.Unspecified)

    // Canvas transform
    val canvasState = CanvasState()

    /**
     * Starts from the first page. setBackground keeps it equal to the background type's colour.
     */
    var canvasBackgroundColor by mutableStateOf(pages[0].canvasBackgroundColor)

    // Background type
    var backgroundType by mutableStateOf(pages[0].backgroundType)

    // Feature switches
    var featureSettings by mutableStateOf(FeatureSettings(false, 0L, false))

    // QR share state of the save dialog
    val qrState = mutableStateOf<QrState>(QrIdle)

    var previousTool by mutableStateOf<ToolState?>(null)

    var shareFileName by mutableStateOf<ImageFormat?>(null)

    // Selection
    var selectionState by mutableStateOf(SelectionState())

    /** The editor screen's text measurer, for text elements made outside composition. */
    var textMeasurer: TextMeasurer? = null

    /** Where the pointer is on the canvas, for the brush outline and eraser box; Unspecified when up. */
    var pointerPosition by mutableStateOf(Offset.Unspecified)

    /** The predicted continuation of the stroke being drawn, in canvas coordinates. */
    val predictedPath = mutableStateOf<Path?>(null)

    /** Start and end of the selection marquee while it is dragged. */
    val marqueeStart = mutableStateOf<Offset?>(null)
    val marqueeEnd = mutableStateOf<Offset?>(null)

    /** Switches the background type, with its colour. */
    fun setBackground(type: BackgroundType) {
        backgroundType = type
        canvasBackgroundColor = type.color
    }

    /** New board: the board is saved as on pause, then started over. */
    fun saveAndReset() {
        // The current page must be stored in pages first, because PageRenderer reads only pages.
        // reset runs after render returns, in the same coroutine, so the lists are released and
        // cleared only once they have been handed to storage.
        savePage()
        viewModelScope.launch {
            PageRenderer(this@EditorViewModel, getApplication()).render()
            reset()
        }
    }

    /** Whether the saved board was read into this view model; a recreated activity keeps its board. */
    var boardLoaded = false

    /** Reads the saved board once at start: its pages, the current page and that page's view. */
    suspend fun loadBoard(context: Context, textMeasurer: TextMeasurer) {
        // The flag is set before loading, so a second call returns even if the first one failed or
        // is still suspended.
        if (boardLoaded) return
        boardLoaded = true
        // A non-success result or a missing canvas leaves the default page in place.
        val canvas = (CanvasStorage.loadCanvas(context, textMeasurer) as? SuccessResult)?.canvas ?: return
        // Returning before pages.clear keeps the current default page when the saved board has no
        // pages.
        if (canvas.pages.isEmpty()) return
        pages.clear()
        // filterIsInstance keeps only CanvasElement entries from each saved list.
        canvas.pages.mapTo(pages) {
            PageState(
                it.elements.filterIsInstance<CanvasElement>().toMutableStateList(),
                it.elementsUndone.filterIsInstance<CanvasElement>().toMutableStateList(),
                it.canvasBackgroundColor, it.backgroundType, it.scale, it.translation,
            )
        }
        // Mirrors the stored current page's lists, background and view into the live properties,
        // as selectPage does.
        pageIndex = canvas.currentPageIndex
        val page = pages[pageIndex]
        elements = page.elements
        elementsUndone = page.elementsUndone
        canvasBackgroundColor = page.canvasBackgroundColor
        backgroundType = page.backgroundType
        canvasState.scale.floatValue = page.scale
        canvasState.translation = page.translation
    }

    // Launch the share export in the view model scope
    fun launchExport() {
        if (pages.isEmpty()) {
            return
        }
            // The job is kept so that cancelExport can stop the export.
            exportJob = viewModelScope.launch {
                // Exports the current page's elements as a PNG under a fixed file name.
                ExportLauncher(this@EditorViewModel, "蓝莓AI白板 Share",
                    format = app.whiteboard.drawing.ImageFormat.PNG).launch()
            }
    }

    fun cancelExport() {
            // Cancellation is cooperative; the reference is dropped either way.
            exportJob?.cancel()
            exportJob = null
    }

    fun savePage() {
        cancelExport()
        // Stores a fresh PageState that holds the same element lists together with the current
        // background and view transform. Replacing the entry by index notifies observers of pages.
        pages[pageIndex] = PageState(
            elements = elements,
            elementsUndone = elementsUndone,
            canvasBackgroundColor = canvasBackgroundColor,
            backgroundType = backgroundType,
            scale = canvasState.scale.floatValue,
            translation = canvasState.translation
        )

    }

    /**
     * If no selected index is still in range, computeSelectionBounds gives null and the box
     * becomes Rect.Zero.
     */
    fun updateSelectionBounds() {
        if (selectionState.hasSelection) {
            selectionState = selectionState.copy(
                boundingBox = computeSelectionBounds() ?: Rect.Zero
            )
        }
    }

/**
 * Releases every element on every page, including the undone ones.
 */
override fun onCleared() {

    cancelExport()
    pages.forEach { page ->
        page.elements.forEach { it.release() }
        page.elementsUndone.forEach { it.release() }
    }
}

    fun reset() {
        cancelExport()

        // Elements are released before the lists are dropped.
        pages.forEach { page ->
            page.elements.forEach { el ->
                el.release()
            }
            page.elementsUndone.forEach { el ->
                el.release()
            }
        }
        pages.clear()
        val defaultPage = PageState()
        pages.add(defaultPage)

        pageIndex = 0
        elements = defaultPage.elements
        elementsUndone = defaultPage.elementsUndone

        canvasBackgroundColor = defaultPage.canvasBackgroundColor
        backgroundType = defaultPage.backgroundType

        // elements already points at the new empty list here, so the index check in clearSelection
        // finds nothing in range and applies no transform.
        clearSelection()

        canvasState.scale.floatValue = 1f
        canvasState.translation = Offset.Zero
        // With a known size the origin goes to the centre; for example, 1080×1920 gives a
        // translation of (540, 960). Without a size it stays at zero.
        canvasState.size?.let {
            canvasState.translation = Offset(it.width / 2f, it.height / 2f)
        }

    }

    fun selectPage(index: Int) {
        // Out-of-range indices are ignored and nothing changes.
        if (index < 0 || index >= pages.size) {
            return
        }

        cancelExport()

        // The outgoing page's elements are released, and savePage then stores those same lists
        // back into pages.
        elements.forEach {
            it.release()
        }

        savePage()

        // Runs before elements is switched, so selected indices resolve against the outgoing page.
        clearSelection()


        pageIndex = index

        val newPage = pages[index]
        elements = newPage.elements
        elementsUndone = newPage.elementsUndone

        canvasBackgroundColor = newPage.canvasBackgroundColor
        backgroundType = newPage.backgroundType

        canvasState.scale.floatValue = newPage.scale


        val translation = newPage.translation
        // Unspecified means the page has no stored view. It is then centred, for example at (540,
        // 960) on a 1080×1920 canvas. If the size is unknown, the previous translation stays.
        if (translation != Offset.Unspecified) {
            canvasState.translation = translation

        } else {
            canvasState.size?.let {
                canvasState.translation = Offset(it.width / 2f, it.height / 2f)

            }

        }
    }

    /**
     * Out-of-range indices are ignored. Any earlier selection is replaced outright, without the
     * applyTransform step of clearSelection.
     */
    fun selectElement(index: Int) {
        if (index < 0 || index >= elements.size) return
        val el = elements[index]
        selectionState = SelectionState(
            selectedIndices = setOf(index),
            boundingBox = el.computeBounds()
        )

    }

    /**
     * Commits each selected element's transform via applyTransform, skipping indices no longer in
     * range, then empties the selection.
     */
    fun clearSelection() {
        if (selectionState.hasSelection) {
            for (idx in selectionState.selectedIndices) {
                if (idx in elements.indices) {
                    elements[idx].applyTransform()
                }
            }
        }
        selectionState = SelectionState()


    }

    /**
     * Returns the union of the selected elements' bounds, or null when no selected index is in
     * range. For example, (0, 0, 10, 10) and (5, -2, 20, 8) give (0, -2, 20, 10).
     */
    fun computeSelectionBounds(): Rect? {
        val indices = selectionState.selectedIndices
        return indices
            .filter { it in elements.indices }
            .map { elements[it].computeBounds() }
            .reduceOrNull { acc, bounds ->
                Rect(
                    min(acc.left, bounds.left),
                    min(acc.top, bounds.top),
                    max(acc.right, bounds.right),
                    max(acc.bottom, bounds.bottom)
                )
            }
    }

    @JvmName("updateBrush")
    fun updateBrush(
        strokeWidth: Float? = null,
        color: Color? = null,
        brushType: BrushType? = null,
        drawMode: ToolType? = null
    ) {
        cancelExport()


        // Each null argument keeps the current brushSettings value, so updateBrush(color = c)
        // changes only the colour.
        val newBrush = BrushSettings(
            strokeWidth = strokeWidth ?: brushSettings.strokeWidth,
            color = color ?: brushSettings.color,
            brushType = brushType ?: brushSettings.brushType,
            drawMode = drawMode ?: brushSettings.drawMode
        )
        brushSettings = newBrush
        // While a stroke is active, the existing strokeElement is changed in place. Otherwise it
        // is replaced by a fresh one built from brushSettings.
        if (toolState != ToolState.Idle && toolState != ToolState.Up) {

                strokeElement.apply {
                    // Null arguments fall back to strokeElement's own values, not brushSettings's.
                    this.strokeWidth = strokeWidth ?: strokeElement.strokeWidth
                    this.color = color ?: strokeElement.color
                    this.brushType = brushType ?: strokeElement.brushType
                    this.drawMode = drawMode ?: strokeElement.drawMode
                }

        }
        else {
            strokeElement = StrokeElement(
                strokeWidth = brushSettings.strokeWidth,
                color = brushSettings.color,
                drawMode = brushSettings.drawMode,
                brushType = brushSettings.brushType
            )
        }
    }
}
