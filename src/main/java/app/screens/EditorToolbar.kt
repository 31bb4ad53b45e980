/*
 * Builds the editor's bottom toolbar in Compose: a left group with exit, minimize and a file menu,
 * a centre group with the tools plus undo, redo and more options, and a right group for moving
 * between pages. EditorToolbar keeps the open or closed flag of every menu and dialog as
 * remembered state. A tap either flips one of those flags or calls into EditorViewModel, directly,
 * through selectTool, clearPage and applyOption, or through EditorActionHandler and
 * ToolSelectionAction objects. The active tool is held both in toolState and in the view model's
 * brushSettings.drawMode, and selectTool writes both. The smaller composables further down draw
 * the buttons, labels, swatches and dialogs that the toolbar opens.
 */
package app.screens

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Minimize
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PanTool
import androidx.compose.material.icons.filled.Redo
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import app.R
import app.canvas.EditorViewModel
import app.dialogs.MoreOptionsDialog
import app.editor.BackgroundSaver
import app.editor.EditorActionHandler
import app.editor.SettingsSaver
import app.editor.ToolSelectionAction
import app.whiteboard.drawing.ToolType

/**
 * The three toolbar rows and the file menu are drawn on ContainerColor. Idle icons, labels and the
 * page controls are tinted with InkColorSecondary. SelectedHighlightColor marks the active tool
 * and the underline of a chosen SelectableLabel.
 */
val ContainerColor = Color(0xFF2D2D2D)
val InkColorSecondary = Color(0xFFCCCCCC)
val SelectedHighlightColor = Color(0xFF4A90D9)
private val InkColorDefault = Color(0xFF444444)
/**
 * Used as the surface colour for the pen, eraser and selection dialogs and for OptionsSurface.
 */
val DialogContainerColor = Color(0xFF3A3A3A)
/**
 * The list order is the left-to-right order of the swatches in PenOptions. A swatch is marked by
 * exact equality with the brush colour, so a colour outside this list leaves no swatch marked.
 */
@JvmField
val PaletteColors = listOf(
    Color.White,
    Color.Red,
    Color(0xFFFFA500),
    Color.Green,
    Color.Cyan,
    Color.Blue,
    Color(0xFF8B00FF),
    Color(0xFFFF69B4),
    Color.Black
)
/**
 * Pen widths offered in PenOptions, shown through toInt, for example 4f as "4". Matching is exact
 * float equality, so a current width of, say, 6f highlights none of the three labels.
 */
val StrokeWidths = listOf(4f, 10f, 24f)

/**
 * Takes the view model and toolState as overridable defaults. The default toolState is seeded once
 * from brushSettings.drawMode and is not re-read on later recompositions, which is why the code
 * writes drawMode back into it after the more-options dialog. The onNew, onSave and onOpen
 * callbacks are only invoked from the file menu.
 */
@Composable
fun EditorToolbar(
    modifier: Modifier,
    viewModel: EditorViewModel = viewModel(),
    toolState: MutableState<ToolType> = remember { mutableStateOf(viewModel.brushSettings.drawMode) },
    onNew: () -> Unit,
    onSave: () -> Unit,
    onOpen: () -> Unit
) {
    // Taken as the platform context so the exit and minimize buttons can reach the hosting
    // Activity, and so applyOption has a context to pass on.
    val context = LocalContext.current
    val currentTool = toolState
    // Each flag drives exactly one menu or dialog further down. It becomes true on a tap and is
    // cleared by clearFlag or clearToolStates.
    val fileMenuOpen = remember { mutableStateOf(false) }
    val penDialogOpen = remember { mutableStateOf(false) }
    val eraserDialogOpen = remember { mutableStateOf(false) }
    val selectDialogOpen = remember { mutableStateOf(false) }
    val settingsDialogOpen = remember { mutableStateOf(false) }
    val overflowDialogOpen = remember { mutableStateOf(false) }

    // The full-size Box lets the three rows sit at the bottom start, bottom centre and bottom end,
    // and lets the dialogs at its end sit over everything.
    Box(
        modifier = modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .background(ContainerColor, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The safe cast makes the tap do nothing when the context is not an Activity. The same
            // holds for the minimize button below.
            ToolbarItem(
                icon = Icons.Filled.ExitToApp,
                label = stringResource(R.string.action_exit),
                onClick = { (context as? Activity)?.finish() }
            )
            ToolbarItem(
                icon = Icons.Filled.Minimize,
                label = stringResource(R.string.action_minimize),
                onClick = { (context as? Activity)?.moveTaskToBack(true) }
            )
            // The button and the DropdownMenu share this Box so that the menu opens anchored to
            // the menu button.
            Box {
                ToolbarItem(
                    icon = Icons.Filled.Menu,
                    label = stringResource(R.string.action_menu),
                    onClick = { fileMenuOpen.value = true }
                )
                // The overridden surface colour and medium shape apply only to the menu inside
                // this block. The rest of the screen keeps the outer theme.
                MaterialTheme(
                    colorScheme = MaterialTheme.colorScheme.copy(surface = ContainerColor),
                    shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(12.dp))
                ) {
                    DropdownMenu(
                        expanded = fileMenuOpen.value,
                        onDismissRequest = { clearFlag(fileMenuOpen) }
                    ) {
                        // Every menu item clears fileMenuOpen before running its action, so the
                        // menu is already closed when a callback or a dialog takes over.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_new)) },
                            onClick = {
                                clearFlag(fileMenuOpen)
                                onNew()
                            }
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_save)) },
                            onClick = {
                                clearFlag(fileMenuOpen)
                                onSave()
                            }
                        )
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_open)) },
                            onClick = {
                                clearFlag(fileMenuOpen)
                                onOpen()
                            }
                        )
                        // Only raises settingsDialogOpen; the dialog itself is composed near the
                        // end of the outer Box.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_settings)) },
                            onClick = {
                                clearFlag(fileMenuOpen)
                                settingsDialogOpen.value = true
                            }
                        )
                        // Export, clear page, new page and About; About opens the dialog below.
                        DropdownMenuItems(fileMenuOpen, aboutDialogOpen, EditorActionHandler(viewModel, 3), { viewModel.clearPage() }, EditorActionHandler(viewModel, 5))
                    }
                }
            }
        }

        // The centre group. Each tool button first closes the other tools' dialogs, so at most one
        // of the pen, eraser and selection dialogs is open at a time.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .background(ContainerColor, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // ToolType.None is the pan mode. The tap closes all three tool dialogs and switches
            // the tool through selectTool, which also clears any selection.
            ToolbarItem(
                icon = Icons.Filled.PanTool,
                label = stringResource(R.string.pan_tool),
                selected = currentTool.value == ToolType.None,
                onClick = {
                    clearToolStates(penDialogOpen, eraserDialogOpen, selectDialogOpen)
                    selectTool(viewModel, currentTool, ToolType.None)
                }
            )
            Box {
                // Pen
                ToolbarItem(
                    icon = Icons.Filled.Edit,
                    label = stringResource(R.string.tool_pen),
                    selected = currentTool.value == ToolType.Pen,
                    onClick = {
                        eraserDialogOpen.value = false
                        selectDialogOpen.value = false
                        // A second tap on the active tool opens its options
                        if (currentTool.value == ToolType.Pen) {
                            // Only reached when Pen was already active. From another tool the
                            // first tap only switches the tool, and the options need a second tap.
                            penDialogOpen.value = true
                        } else {
                            selectTool(viewModel, currentTool, ToolType.Pen)
                        }
                    }
                )
                // PenOptions is composed only while the flag is set, so its remembered copies of
                // width, colour and style are rebuilt from the view model each time it opens.
                if (penDialogOpen.value) {
                    PenOptions(viewModel, onClose = { clearFlag(penDialogOpen) })
                }
            }
            Box {
                // Eraser
                ToolbarItem(
                    painter = painterResource(R.drawable.ic_eraser),
                    label = stringResource(R.string.tool_eraser),
                    selected = currentTool.value == ToolType.Eraser,
                    onClick = {
                        penDialogOpen.value = false
                        selectDialogOpen.value = false
                        if (currentTool.value == ToolType.Eraser) {
                            // Same two-tap pattern as the pen. Here the second tap offers clearing
                            // the whole page.
                            eraserDialogOpen.value = true
                        } else {
                            selectTool(viewModel, currentTool, ToolType.Eraser)
                        }
                    }
                )
                if (eraserDialogOpen.value) {
                    // Confirming empties the page through clearPage and then closes the dialog.
                    // Cancelling or dismissing only closes it.
                    EraserDialog(
                        onConfirm = {
                            viewModel.clearPage()
                            clearFlag(eraserDialogOpen)
                        },
                        onDismiss = { clearFlag(eraserDialogOpen) }
                    )
                }
            }
            Box {
                // Selection
                ToolbarItem(
                    icon = Icons.Filled.SelectAll,
                    label = stringResource(R.string.tool_select),
                    selected = currentTool.value == ToolType.Select,
                    onClick = {
                        penDialogOpen.value = false
                        eraserDialogOpen.value = false
                        if (currentTool.value == ToolType.Select) {
                            selectDialogOpen.value = true
                        } else {
                            selectTool(viewModel, currentTool, ToolType.Select)
                        }
                    }
                )
                if (selectDialogOpen.value) {
                    // OK runs EditorActionHandler kind 2 before closing. The single option row
                    // receives a ToolSelectionAction built with kind 2 and this dialog's own flag.
                    SelectionDialog(
                        onDismiss = { clearFlag(selectDialogOpen) },
                        onConfirm = {
                            EditorActionHandler(viewModel, 2)()
                            clearFlag(selectDialogOpen)
                        },
                        onSelectAll = ToolSelectionAction(2, selectDialogOpen as MutableState<Any?>, viewModel)
                    )
                }
            }
            // Undo and redo close the tool dialogs, then build a PageListAction with the three
            // flags and the code 0 for undo or 1 for redo, and run it at once.
            ToolbarItem(
                icon = Icons.Filled.Undo,
                label = stringResource(R.string.tool_undo),
                onClick = {
                    clearToolStates(penDialogOpen, eraserDialogOpen, selectDialogOpen)
                    PageListAction(viewModel, penDialogOpen, eraserDialogOpen, selectDialogOpen, 0)()
                }
            )
            ToolbarItem(
                icon = Icons.Filled.Redo,
                label = stringResource(R.string.tool_redo),
                onClick = {
                    clearToolStates(penDialogOpen, eraserDialogOpen, selectDialogOpen)
                    PageListAction(viewModel, penDialogOpen, eraserDialogOpen, selectDialogOpen, 1)()
                }
            )
            // Opens the more-options dialog. The tool dialogs are closed first, so that dialog
            // never stacks on top of one of them.
            ToolbarItem(
                icon = Icons.Filled.MoreVert,
                label = stringResource(R.string.tool_more),
                onClick = {
                    clearToolStates(penDialogOpen, eraserDialogOpen, selectDialogOpen)
                    overflowDialogOpen.value = true
                }
            )
        }

        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .background(ContainerColor, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The left arrow runs EditorActionHandler kind 6. It is enabled only while pageIndex >
            // 0, and the same test dims its tint to 40% alpha.
            IconButton(
                onClick = { EditorActionHandler(viewModel, 6)() },
                modifier = Modifier.size(36.dp),
                enabled = viewModel.pageIndex > 0
            ) {
                Icon(
                    Icons.Filled.KeyboardArrowLeft,
                    contentDescription = null,
                    tint = if (viewModel.pageIndex > 0) InkColorSecondary else InkColorSecondary.copy(alpha = 0.4f)
                )
            }
            // Shows a one-based position, for example pageIndex 0 of 3 pages gives "1 / 3".
            Text(
                text = "${viewModel.pageIndex + 1} / ${viewModel.pages.size}",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = InkColorSecondary,
                fontSize = 12.sp
            )
            // The right arrow runs EditorActionHandler kind 4. It is enabled while pageIndex <
            // pages.size - 1: with 3 pages it is enabled at index 0 and 1 and disabled at index 2.
            IconButton(
                onClick = { EditorActionHandler(viewModel, 4)() },
                modifier = Modifier.size(36.dp),
                enabled = viewModel.pageIndex < viewModel.pages.size - 1
            ) {
                Icon(
                    Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = if (viewModel.pageIndex < viewModel.pages.size - 1) InkColorSecondary else InkColorSecondary.copy(alpha = 0.4f)
                )
            }
            // Runs EditorActionHandler kind 5, the same kind that the file menu receives, and is
            // always enabled.
            IconButton(
                onClick = { EditorActionHandler(viewModel, 5)() },
                modifier = Modifier.size(36.dp)
            ) {
                Icon(
                    Icons.Filled.Add,
                    contentDescription = null,
                    tint = InkColorSecondary
                )
            }
        }
        // These dialogs are composed after the three rows, so they draw over the toolbar. Each one
        // is closed by clearing its own flag.
        if (settingsDialogOpen.value) {
            EditorSettingsDialog(viewModel) { clearFlag(settingsDialogOpen) }
        }
        if (aboutDialogOpen.value) {
            // Dismissing this dialog goes through the view model's dismissAboutDialog rather than
            // through clearFlag.
            Dialog(onDismissRequest = { viewModel.dismissAboutDialog() }) {
                Surface(color = SurfaceColor, shape = RoundedCornerShape(16.dp)) { AboutContent(viewModel) }
            }
        }
        // The first lambda closes the dialog. The trailing lambda receives the chosen option as an
        // Int.
        if (overflowDialogOpen.value) {
            MoreOptionsDialog({ clearFlag(overflowDialogOpen) }) { option ->
                viewModel.applyOption(context, option)
                // An option may change the brush draw mode, so the highlighted tool is read back
                // from brushSettings.drawMode to keep both in step.
                currentTool.value = viewModel.brushSettings.drawMode
            }
        }
    }
}

/**
 * Closes the pen, eraser and selection dialogs together. The file menu, settings and overflow
 * flags are left as they are.
 */
fun clearToolStates(
    penDialogOpen: MutableState<Boolean>,
    eraserDialogOpen: MutableState<Boolean>,
    selectDialogOpen: MutableState<Boolean>
) {
    val closed = false
    penDialogOpen.value = closed
    eraserDialogOpen.value = closed
    selectDialogOpen.value = closed
}

fun clearFlag(flag: MutableState<Boolean>) {
    flag.value = false
}

/**
 * Writes the local tool state first, then the view model's brush drawMode. The selection survives
 * only when switching to Select: going from Select to Pen clears it, and choosing Select again
 * keeps it.
 */
fun selectTool(viewModel: EditorViewModel, currentTool: MutableState<ToolType>, tool: ToolType) {
    currentTool.value = tool
    viewModel.updateBrush(drawMode = tool)
    if (tool != ToolType.Select) {
        viewModel.clearSelection()
    }
}

/**
 * The pen options dialog. OK applies width, colour and style in one updateBrush call, and
 * dismissing just calls onClose.
 */
@Composable
fun PenOptions(
    viewModel: EditorViewModel,
    onClose: () -> Unit
) {
    // Colour and width are local copies; the view model gets them only when OK is pressed, and
    // dismissing discards them.
    val width = remember { mutableStateOf(viewModel.brushSettings.strokeWidth) }
    val selectedColor = remember { mutableStateOf(viewModel.brushSettings.color) }
    // Style is set and saved at once by its labels (ToolSelectionAction 3 to 5) and passed back on
    // OK.
    val style = remember { mutableStateOf(viewModel.brushSettings.brushType) }
    // Needed by SettingsSaver, which is built both from the style labels and from OK.
    val context = LocalContext.current

    // The dialog-coloured surface and the 12dp medium shape apply only to this AlertDialog.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(surface = DialogContainerColor),
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(12.dp))
    ) {
        AlertDialog(
            onDismissRequest = onClose,
            title = { Text(stringResource(R.string.tool_pen)) },
            text = {
                Column {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Tapping a swatch changes only the local selectedColor, and the view
                        // model sees the colour on OK.
                        PaletteColors.forEach { color ->
                            ColorSwatch(color, selectedColor.value == color) { selectedColor.value = color }
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Row {
                        StrokeWidths.forEach { strokeWidth ->
                            SelectableLabel(strokeWidth.toInt().toString(), width.value == strokeWidth) {
                                width.value = strokeWidth
                            }
                        }
                    }
                    Row {
                        // The label index is compared with brushType.ordinal, so normal,
                        // highlighter and calligraphy must match ordinals 0, 1 and 2 in that
                        // order. Index i becomes ToolSelectionAction kind 3 + i: calligraphy at
                        // index 2 gives 5.
                        listOf(R.string.brush_normal, R.string.brush_highlighter, R.string.brush_calligraphy).forEachIndexed { i, label ->
                            SelectableLabel(stringResource(label), style.value.ordinal == i) {
                                ToolSelectionAction(3 + i, style as MutableState<Any?>, viewModel)()
                                SettingsSaver(viewModel, context)
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.updateBrush(width.value, selectedColor.value, style.value)
                    SettingsSaver(viewModel, context)
                    onClose()
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        )
    }
}

@Composable
fun ToolbarItem(
    icon: ImageVector? = null,
    painter: Painter? = null,
    label: String,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // The same tint colours both the icon and the label, so a selected tool is highlighted as a
    // whole.
    val tint = if (selected) SelectedHighlightColor else InkColorSecondary
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A vector icon wins when both are given. With neither, only the label is drawn.
        when {
            icon != null -> Icon(
                icon,
                contentDescription = label,
                modifier = Modifier.size(22.dp),
                tint = tint
            )
            painter != null -> Icon(
                painter,
                contentDescription = label,
                modifier = Modifier.size(22.dp),
                tint = tint
            )
            else -> {}
        }
        Spacer(modifier = Modifier.height(2.dp))
        Text(
            text = label,
            color = tint,
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

@Composable
fun SelectableLabel(text: String, selected: Boolean, onClick: () -> Unit) {
    // Used for the pen widths and brush styles. Selection changes the text colour and weight and
    // adds an underline.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = text,
            color = if (selected) Color.White else Color(0xFF999999),
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
        // The 2dp spacer and the 2dp bar make a selected label 4dp taller than an unselected one.
        if (selected) {
            Spacer(modifier = Modifier.height(2.dp))
            Box(
                modifier = Modifier
                    .width(20.dp)
                    .height(2.dp)
                    .background(SelectedHighlightColor, RoundedCornerShape(1.dp))
            )
        }
    }
}

@Composable
@JvmName("ColorSwatch")
fun ColorSwatch(color: Color, selected: Boolean, onClick: () -> Unit) {
    // The clip comes before background and clickable, so both the fill and the touch feedback are
    // circular.
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(color)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The light swatches named in the check are white and the same orange literal used in
        // PaletteColors. Any other colour, including Black, gets the white marker.
        if (selected) {
            // Dark marker on light swatches, white marker on the others
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .clip(CircleShape)
                    .background(
                        if (color == Color.White || color == Color(0xFFFFA500)) Color.DarkGray else Color.White
                    )
            )
        }
    }
}

/**
 * A confirm-or-cancel dialog with a title and no body text. What confirming does is left to the
 * caller's onConfirm.
 */
@Composable
fun EraserDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(surface = DialogContainerColor),
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(12.dp))
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.tool_eraser)) },
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
            }
        )
    }
}

/**
 * The body is a single OptionLabel with a literal string, and tapping it runs onSelectAll. OK and
 * Cancel run the two other callbacks unchanged.
 */
@Composable
fun SelectionDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, onSelectAll: () -> Unit) {
    val context = LocalContext.current
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(surface = DialogContainerColor),
        shapes = MaterialTheme.shapes.copy(medium = RoundedCornerShape(12.dp))
    ) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(R.string.tool_select)) },
            text = { OptionLabel("全选", onSelectAll) },
            confirmButton = {
                TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
            }
        )
    }
}

/** The top bar of a dialog: back on the left, close on the right. */
@Composable
fun TopBar(onBack: () -> Unit, onClose: () -> Unit) {
    // SpaceBetween pushes the two buttons to opposite ends of the full width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack, content = SlotLambdas.topBar)
        IconButton(onClick = onClose, content = SlotLambdas.bottomBar)
    }
}

/** A dialog-coloured surface holding the two choices Cancel and OK. */
@Composable
fun OptionsSurface(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    Surface(color = DialogContainerColor, shape = RoundedCornerShape(12.dp)) {
        // Arrangement.End puts the buttons at the trailing edge, with Cancel before OK.
        Row(horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
            TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) }
        }
    }
}

/** The eraser dialog's confirm: drops every element of the current page. */
fun EditorViewModel.clearPage() {
    // Any export and the current selection are dropped before the elements go.
    cancelExport()
    clearSelection()
    // Each element is released while the list still holds it. After clear() the page has no
    // elements.
    elements.forEach { it.release() }
    elements.clear()
}

/** Runs a more-options choice, an EditorActionHandler kind, and keeps a chosen background. */
fun EditorViewModel.applyOption(context: Context, option: Int) {
    // The option number is used directly as an EditorActionHandler kind and run immediately.
    EditorActionHandler(this, option)()
    // Only kinds 7, 8 and 9 start a BackgroundSaver. For example option 8 does, while option 5
    // only runs its handler.
    if (option in 7..9) {
        BackgroundSaver(this, context)
    }
}
