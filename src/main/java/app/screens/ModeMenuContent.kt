/*
 * Builds the brush dropdown's contents by driving the Compose runtime directly. It opens groups,
 * creates or reuses layout nodes, and sets each node's measure policy, composition locals and key
 * hash by hand instead of calling Row, Column or Box. The body lays out a full-width row of three
 * brush-mode options, a 12 dp spacer, and then a row holding a column of thickness swatches beside
 * a three-by-three grid of palette colours. Selection highlights are read from the three
 * MutableState fields. Each click handler is an action object built from those states and the view
 * model, and it is cached in the slot table so it is rebuilt only when its keys change. Every
 * start call must be closed by its matching end call in reverse order, because the composer uses
 * this nesting to line up slots between compositions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.screens

import C2.H5
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import app.canvas.EditorViewModel
import app.editor.ToolSelectionAction
import app.whiteboard.drawing.BrushType

/** Content of the brush dropdown menu: brush modes, stroke thicknesses and the colour palette. */
class ModeMenuContent(
    @JvmField val viewModel: EditorViewModel,
    @JvmField val modeState: MutableState<Any?>,
    @JvmField val thicknessState: MutableState<Float>,
    @JvmField val colorState: MutableState<Color>,
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * Called by the composer with the enclosing column scope and the change bitmask computed by
     * the caller; every node emitted below becomes a child of that column.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When the 0x11 bits of changed equal 16 and the composer is skipping, the whole body is
        // skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
            // Skipping leaves the previously emitted nodes and remembered handlers in place, so
            // the states are not read again on this pass.
            composer.skipToGroupEnd()
        } else {
            H5.b(composer, 0)
            // This bare Modifier is the starting point for every child modifier chain below.
            val modifier: Modifier = Modifier

            // Row with the three brush modes
            val modeRowModifier = modifier.fillMaxWidth(1.0f)
            val modeRowArrangement = Arrangement.SpaceBetween
            // Each layout opens the same nesting: an outer group, a group around the node, and,
            // once the node is set up, a group for its children. The keys are constants, so the
            // same position maps to the same slots on every pass.
            composer.startReplaceableGroup(693286680)
            val verticalAlignment = Alignment.CenterVertically
            // With SpaceBetween, the first and last mode options sit at the row's edges and the
            // middle one takes the remaining space evenly on both sides.
            val modeRowPolicy = ExplicitComposer.rowMeasurePolicy(modeRowArrangement, verticalAlignment, composer)
            composer.startReplaceableGroup(-1323940314)
            // The key hash and composition locals are read before the node is opened, so they
            // describe this position in the parent; they are stored on the node just below.
            val modeRowKey = composer.compoundKeyHash
            val modeRowLocals = composer.currentCompositionLocalMap
            val nodeFactory = ComposeUiNode.Constructor
            val modeRowContent = ExplicitComposer.modifierMaterializer(modeRowModifier)
            composer.startReusableNode()
            // On the first composition at this position a fresh layout node is built from the
            // constructor; on later passes the node already in the tree is reused and only
            // updated.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set writes to the node only when the node was just inserted or the value
            // differs from the one stored last time, so an unchanged policy costs nothing.
            Updater<ComposeUiNode>(composer).set(modeRowPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(modeRowLocals, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater<ComposeUiNode>(composer).set(modeRowKey, setCompositeKeyHash)
            // The modifier content is applied after the policy, locals and key are set and before
            // any child is emitted.
            modeRowContent.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)

            val normalLabel = ExplicitComposer.stringResource(composer, 2131623996)
            val palette = ModeMenu.paletteColors
            // Selection is a plain equality check on the shared modeState. Whichever BrushType it
            // holds is highlighted, and a value that matches none of the three highlights no
            // option.
            val isNormal = modeState.value == BrushType.Normal
            composer.startReplaceableGroup(-225835686)
            val viewModel = this.viewModel
            val normalChanged = composer.changed(viewModel)
            var onNormal = composer.rememberedValue()
            val empty = Composer.Empty
            // On the first composition the slot holds Composer.Empty, so a handler is created.
            // Afterwards the stored handler is reused unless the view model instance changed;
            // modeState is not a key, so the handler keeps the state object it was built with.
            if (normalChanged || onNormal === empty) {
                onNormal = ToolSelectionAction(3, modeState, viewModel)
                composer.updateRememberedValue(onNormal)
            }
            composer.endReplaceableGroup()
            // Slot values come back typed as Any?, so the handler is cast back to a no-argument
            // function before it is passed on.
            ModeMenu.modeOption(normalLabel, isNormal, onNormal as () -> Unit, composer, 0)

            val highlighterLabel = ExplicitComposer.stringResource(composer, 2131623995)
            val isHighlighter = modeState.value == BrushType.Highlighter
            composer.startReplaceableGroup(-225823228)
            val highlighterChanged = composer.changed(viewModel)
            var onHighlighter = composer.rememberedValue()
            if (highlighterChanged || onHighlighter === empty) {
                // The highlighter and calligraphy options repeat the same remember pattern, each
                // in its own group so their slots stay apart; only the first argument of the
                // action differs.
                onHighlighter = ToolSelectionAction(4, modeState, viewModel)
                composer.updateRememberedValue(onHighlighter)
            }
            composer.endReplaceableGroup()
            ModeMenu.modeOption(highlighterLabel, isHighlighter, onHighlighter as () -> Unit, composer, 0)

            val calligraphyLabel = ExplicitComposer.stringResource(composer, 2131623994)
            val isCalligraphy = modeState.value == BrushType.Calligraphy
            composer.startReplaceableGroup(-225810460)
            val calligraphyChanged = composer.changed(viewModel)
            var onCalligraphy = composer.rememberedValue()
            if (calligraphyChanged || onCalligraphy === empty) {
                onCalligraphy = ToolSelectionAction(5, modeState, viewModel)
                composer.updateRememberedValue(onCalligraphy)
            }
            composer.endReplaceableGroup()
            ModeMenu.modeOption(calligraphyLabel, isCalligraphy, onCalligraphy as () -> Unit, composer, 0)
            // Closing mirrors the opening: first the child group, then the node, then the node
            // group, then the outer group.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // The same 12 value sets both this spacer's height and the thickness column's end
            // padding.
            val spacing = 12f
            ExplicitComposer.spacer(composer, modifier.height(spacing.dp))

            // Row holding the thickness column and the colour grid
            val settingsRowModifier = modifier.fillMaxWidth(1.0f)
            composer.startReplaceableGroup(693286680)
            // Start arrangement packs the thickness column and the colour grid to the left, one
            // after the other.
            val settingsRowPolicy = ExplicitComposer.rowMeasurePolicy(Arrangement.Start, verticalAlignment, composer)
            composer.startReplaceableGroup(-1323940314)
            val settingsRowKey = composer.compoundKeyHash
            val settingsRowLocals = composer.currentCompositionLocalMap
            val settingsRowContent = ExplicitComposer.modifierMaterializer(settingsRowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(settingsRowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(settingsRowLocals, setCompositionLocals)
            Updater<ComposeUiNode>(composer).set(settingsRowKey, setCompositeKeyHash)
            settingsRowContent.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)

            // Column of stroke thickness previews
            val thicknessArrangement = Arrangement.spacedBy(10.dp)
            val thicknessAlignment = Alignment.CenterHorizontally
            // The column spaces swatches 10 dp apart and centres them horizontally; its end
            // padding leaves a 12 dp gap before the colour grid.
            val thicknessColumnModifier =
                modifier.padding(end = spacing.dp)
            composer.startReplaceableGroup(-483455358)
            val thicknessColumnPolicy = ExplicitComposer.columnMeasurePolicy(thicknessArrangement, thicknessAlignment, composer)
            composer.startReplaceableGroup(-1323940314)
            val thicknessColumnKey = composer.compoundKeyHash
            val thicknessColumnLocals = composer.currentCompositionLocalMap
            val thicknessColumnContent = ExplicitComposer.modifierMaterializer(thicknessColumnModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(thicknessColumnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(thicknessColumnLocals, setCompositionLocals)
            Updater<ComposeUiNode>(composer).set(thicknessColumnKey, setCompositeKeyHash)
            thicknessColumnContent.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // The loop is wrapped in its own group, so a change in the number of thickness options
            // only changes the children of this group.
            composer.startReplaceableGroup(619286137)
            for (thickness in ModeMenu.thicknessOptions) {
                val swatchSize = 28f
                // Clip comes before background, so the highlight fill is drawn with 6 dp rounded
                // corners on a 28 dp square even though background is given RectangleShape.
                val clippedModifier = modifier.size(swatchSize.dp).clip(RoundedCornerShape(6.dp))
                // Only the option equal to thicknessState.value gets the grey fill. For example,
                // if the state holds 4f and 4f is one of the options, that swatch is grey and the
                // others are transparent; the float comparison is exact.
                val backgroundModifier = clippedModifier.background(
                    if (thicknessState.value == thickness) Color(0xFF555555) else Color.Transparent,
                    RectangleShape
                )
                composer.startReplaceableGroup(1581432816)
                // Using or instead of || makes both changed calls run every time. Each call reads
                // and stores a slot, and skipping one would shift every later slot.
                val thicknessChanged = composer.changed(thickness) or composer.changed(viewModel)
                var onSelectThickness = composer.rememberedValue()
                if (thicknessChanged || onSelectThickness === empty) {
                    onSelectThickness = SliderValueAction(thickness, viewModel, thicknessState)
                    composer.updateRememberedValue(onSelectThickness)
                }
                composer.endReplaceableGroup()
                // clickable comes after background, so taps anywhere in the 28 dp rounded swatch
                // select the thickness.
                val clickableModifier = backgroundModifier.clickable(onClick = onSelectThickness as () -> Unit)
                val center = Alignment.Center
                composer.startReplaceableGroup(733328855)
                val boxPolicy = ExplicitComposer.boxMeasurePolicy(center, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val boxKey = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalMap
                val boxFactory = ComposeUiNode.Constructor
                val boxContent = ExplicitComposer.modifierMaterializer(clickableModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(boxFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(boxLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val boxSetKeyHash = ComposeUiNode.SetCompositeKeyHash
                Updater<ComposeUiNode>(composer).set(boxKey, boxSetKeyHash)
                boxContent.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // The preview canvas has the same size as its box, so it fills the swatch.
                val previewModifier = modifier.size(swatchSize.dp)
                composer.startReplaceableGroup(1703667940)
                val previewChanged = composer.changed(thickness)
                var drawPreview = composer.rememberedValue()
                // The preview drawer is keyed only on thickness. colorState is captured when the
                // drawer is first built and is not a key here.
                if (previewChanged || drawPreview === empty) {
                    drawPreview = ThicknessPreview(thickness, colorState)
                    composer.updateRememberedValue(drawPreview)
                }
                composer.endReplaceableGroup()
                ExplicitComposer.canvas(6, composer, previewModifier, drawPreview as (Any?) -> Unit)
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            // These calls close the loop group, the column's child group, the column node and its
            // two outer groups, and control returns to the settings row's children.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // 3x3 grid of palette colours
            val colorGridModifier = Modifier
            composer.startReplaceableGroup(-483455358)
            // Top and Start stack the three colour rows from the top-left corner.
            val colorGridPolicy = ExplicitComposer.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val colorGridKey = composer.compoundKeyHash
            val colorGridLocals = composer.currentCompositionLocalMap
            val colorGridFactory = ComposeUiNode.Constructor
            val colorGridContent = ExplicitComposer.modifierMaterializer(colorGridModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(colorGridFactory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(colorGridPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(colorGridLocals, ComposeUiNode.SetResolvedCompositionLocals)
            val colorGridSetKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater<ComposeUiNode>(composer).set(colorGridKey, colorGridSetKeyHash)
            colorGridContent.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(619329062)
            // Three rows of three cells address palette entries by index = row * 3 + column; for
            // example, row 1, column 2 reads entry 5.
            for (row in 0 until 3) {
                // Each colour row fills the grid's width with SpaceBetween and adds 4 dp of
                // vertical padding.
                val colorRowModifier = modifier.fillMaxWidth(1.0f).padding(vertical = 4.dp)
                val colorRowArrangement = Arrangement.SpaceBetween
                composer.startReplaceableGroup(693286680)
                val colorRowPolicy = ExplicitComposer.rowMeasurePolicy(colorRowArrangement, verticalAlignment, composer)
                composer.startReplaceableGroup(-1323940314)
                val colorRowKey = composer.compoundKeyHash
                val colorRowLocals = composer.currentCompositionLocalMap
                val colorRowFactory = ComposeUiNode.Constructor
                val colorRowContent = ExplicitComposer.modifierMaterializer(colorRowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(colorRowFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(colorRowPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(colorRowLocals, ComposeUiNode.SetResolvedCompositionLocals)
                val colorRowSetKeyHash = ComposeUiNode.SetCompositeKeyHash
                Updater<ComposeUiNode>(composer).set(colorRowKey, colorRowSetKeyHash)
                colorRowContent.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(1581473088)
                for (column in 0 until 3) {
                    val index = row * 3 + column
                    // Every cell opens a group even when it emits nothing, so each cell keeps the
                    // same slot layout whether or not its index exists.
                    composer.startReplaceableGroup(1581476561)
                    val colors = ModeMenu.paletteColors
                    // Indexes past the end of the palette are skipped. With eight colours, the
                    // cell at row 2, column 2 (index 8) stays empty; with more than nine, the
                    // extra colours are never shown.
                    if (index < colors.size) {
                        val color = colors[index]
                        // Selection compares whole Color values with colorState, so two identical
                        // palette entries would both show as selected.
                        val isSelected = colorState.value == colors[index]
                        composer.startReplaceableGroup(1581485262)
                        // The handler is keyed on the index and the view model, again with a
                        // non-short-circuit or so that both slots are always read.
                        val colorChanged = composer.changed(index) or composer.changed(viewModel)
                        var onSelectColor = composer.rememberedValue()
                        if (colorChanged || onSelectColor === empty) {
                            onSelectColor = ColorPickAction(index, colorState, viewModel)
                            composer.updateRememberedValue(onSelectColor)
                        }
                        composer.endReplaceableGroup()
                        ModeMenu.colorOption(color, isSelected, onSelectColor as () -> Unit, composer, 0)
                    }
                    composer.endReplaceableGroup()
                }
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            // These calls close the grid's loop group, child group, node and outer groups.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // The last four calls close the settings row that was opened above the thickness
            // column: its child group, node, node group and outer group.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
