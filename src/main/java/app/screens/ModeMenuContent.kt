package app.screens

import C2.G_2
import C2.H5
import C2.e6
import C2.h7
import I.*
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.canvas.EditorViewModel
import app.editor.ToolSelectionAction
import app.whiteboard.drawing.BrushType
import v.L_2

/** Content of the brush dropdown menu: brush modes, stroke thicknesses and the colour palette. */
class ModeMenuContent(
    @JvmField val viewModel: EditorViewModel,
    @JvmField val modeState: MutableState<Any?>,
    @JvmField val thicknessState: MutableState<Float>,
    @JvmField val colorState: MutableState<Color>,
) : (ColumnScope, Composer, Int) -> Unit {

    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When the 0x11 bits of changed equal 16 and the composer check passes, the whole body is
        // skipped. R2.v_2.a is still returned.
        if ((changed and 0x11) == 16 && (composer as I.A_2).H()) {
            composer.a0()
        } else {
            H5.b(composer, 0)
            val modifier: Modifier = Modifier

            // Row with the three brush modes
            val modeRowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val modeRowArrangement = v.g.d
            val impl = composer as I.A_2
            impl.f0(693286680)
            val verticalAlignment = T.a_2.m
            val modeRowPolicy = L_2.a(modeRowArrangement, verticalAlignment, composer)
            impl.f0(-1323940314)
            val modeRowKey = impl.N
            val modeRowLocals = impl.o()
            val nodeFactory = n0.j_2.b
            val modeRowContent = h7.b(modeRowModifier)
            impl.i0()
            if (impl.M) {
                impl.n(nodeFactory)
            } else {
                impl.t0()
            }
            val setMeasurePolicy = n0.j_2.f
            I.B_2.Q(composer, setMeasurePolicy, modeRowPolicy)
            val setCompositionLocals = n0.j_2.e
            I.B_2.Q(composer, setCompositionLocals, modeRowLocals)
            val setCompositeKeyHash = n0.j_2.i
            // The key hash is written only on first insertion or when the stored value differs
            // from this row's key.
            if (impl.M || impl.J() != modeRowKey) {
                q.c_2.f(modeRowKey, impl, modeRowKey, setCompositeKeyHash)
            }
            modeRowContent.invoke(SkippableUpdater(composer), composer, 0)
            impl.f0(2058660585)

            val normalLabel = G_2.F(composer, 2131623996)
            val palette = ModeMenu.paletteColors
            // Selection is read from modeState on every call, so exactly one mode shows as
            // selected when the state holds one of these three brush types.
            val isNormal = modeState.value == BrushType.Normal
            impl.f0(-225835686)
            // Every remembered handler below is keyed on this local. Swapping the view model
            // rebuilds all of them.
            val viewModel = this.viewModel
            val normalChanged = impl.h(viewModel)
            var onNormal = impl.J()
            val empty = Composer.Empty
            // The handler is rebuilt only when the view model changed or the slot still holds the
            // empty marker. Identity comparison is required because the marker is a single shared
            // object.
            if (normalChanged || onNormal === empty) {
                // One action class serves all three modes. Each mode passes its own tag (3, 4 or
                // 5) together with the same modeState and viewModel.
                onNormal = ToolSelectionAction(3, modeState, viewModel)
                impl.r0(onNormal)
            }
            impl.u(false)
            ModeMenu.modeOption(normalLabel, isNormal, onNormal as () -> Unit, composer, 0)

            val highlighterLabel = G_2.F(composer, 2131623995)
            val isHighlighter = modeState.value == BrushType.Highlighter
            impl.f0(-225823228)
            val highlighterChanged = impl.h(viewModel)
            var onHighlighter = impl.J()
            if (highlighterChanged || onHighlighter === empty) {
                onHighlighter = ToolSelectionAction(4, modeState, viewModel)
                impl.r0(onHighlighter)
            }
            impl.u(false)
            ModeMenu.modeOption(highlighterLabel, isHighlighter, onHighlighter as () -> Unit, composer, 0)

            val calligraphyLabel = G_2.F(composer, 2131623994)
            val isCalligraphy = modeState.value == BrushType.Calligraphy
            impl.f0(-225810460)
            val calligraphyChanged = impl.h(viewModel)
            var onCalligraphy = impl.J()
            if (calligraphyChanged || onCalligraphy === empty) {
                onCalligraphy = ToolSelectionAction(5, modeState, viewModel)
                impl.r0(onCalligraphy)
            }
            impl.u(false)
            ModeMenu.modeOption(calligraphyLabel, isCalligraphy, onCalligraphy as () -> Unit, composer, 0)
            // This closes the mode row before the spacer, so the spacer sits between the two rows
            // rather than inside the first.
            q.c_2.i(impl, false, true, false, false)

            // One value serves as both the vertical gap under the mode row and the spacing
            // argument of the thickness column modifier.
            val spacing = 12f
            C2.k0_2.a(composer, androidx.compose.foundation.layout.d_2.f(modifier, spacing))

            // Row holding the thickness column and the colour grid
            val settingsRowModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            impl.f0(693286680)
            val settingsRowPolicy = L_2.a(v.g.a, verticalAlignment, composer)
            impl.f0(-1323940314)
            val settingsRowKey = impl.N
            val settingsRowLocals = impl.o()
            val settingsRowContent = h7.b(settingsRowModifier)
            impl.i0()
            if (impl.M) {
                impl.n(nodeFactory)
            } else {
                impl.t0()
            }
            I.B_2.Q(composer, setMeasurePolicy, settingsRowPolicy)
            I.B_2.Q(composer, setCompositionLocals, settingsRowLocals)
            if (impl.M || impl.J() != settingsRowKey) {
                q.c_2.f(settingsRowKey, impl, settingsRowKey, setCompositeKeyHash)
            }
            settingsRowContent.invoke(SkippableUpdater(composer), composer, 0)
            impl.f0(2058660585)

            // Column of stroke thickness previews
            val thicknessArrangement = v.d_2(10)
            val thicknessAlignment = T.a_2.p
            val thicknessColumnModifier =
                androidx.compose.foundation.layout.c_2.f(modifier, 0.0f, 0.0f, spacing, 0.0f, 11)
            impl.f0(-483455358)
            val thicknessColumnPolicy = v.r_2.a(thicknessArrangement, thicknessAlignment, composer)
            impl.f0(-1323940314)
            val thicknessColumnKey = impl.N
            val thicknessColumnLocals = impl.o()
            val thicknessColumnContent = h7.b(thicknessColumnModifier)
            impl.i0()
            if (impl.M) {
                impl.n(nodeFactory)
            } else {
                impl.t0()
            }
            I.B_2.Q(composer, setMeasurePolicy, thicknessColumnPolicy)
            I.B_2.Q(composer, setCompositionLocals, thicknessColumnLocals)
            if (impl.M || impl.J() != thicknessColumnKey) {
                q.c_2.f(thicknessColumnKey, impl, thicknessColumnKey, setCompositeKeyHash)
            }
            thicknessColumnContent.invoke(SkippableUpdater(composer), composer, 0)
            impl.f0(2058660585)
            impl.f0(619286137)
            for (thickness in ModeMenu.thicknessOptions) {
                // The same size is used for the clickable box and the preview inside it (28 by
                // 28), so the preview fills the rounded swatch.
                val swatchSize = 28f
                val clippedModifier = e6.a(
                    androidx.compose.foundation.layout.d_2.j(modifier, swatchSize),
                    B.e_2.a(6)
                )
                // Floats are compared with exact equality. A thicknessState value not exactly in
                // thicknessOptions highlights no swatch.
                val backgroundModifier = androidx.compose.foundation.a_2.a(
                    clippedModifier,
                    if (thicknessState.value == thickness) Y.F.c(4283782485L) else Color.Transparent,
                    Y.F.a
                )
                impl.f0(1581432816)
                // Keyed on both thickness and viewModel. Each loop pass caches a handler for its
                // own thickness, and a new view model rebuilds every handler.
                val thicknessChanged = impl.c(thickness) or impl.h(viewModel)
                var onSelectThickness = impl.J()
                if (thicknessChanged || onSelectThickness === empty) {
                    onSelectThickness = SliderValueAction(thickness, viewModel, thicknessState)
                    impl.r0(onSelectThickness)
                }
                impl.u(false)
                val clickableModifier = androidx.compose.foundation.a_2.d(
                    backgroundModifier,
                    onSelectThickness as () -> Unit
                )
                val center = T.a_2.g
                impl.f0(733328855)
                val boxPolicy = v.m_2.c(center, false, composer)
                impl.f0(-1323940314)
                val boxKey = impl.N
                val boxLocals = impl.o()
                val boxFactory = n0.j_2.b
                val boxContent = h7.b(clickableModifier)
                impl.i0()
                if (impl.M) {
                    impl.n(boxFactory)
                } else {
                    impl.t0()
                }
                I.B_2.Q(composer, n0.j_2.f, boxPolicy)
                I.B_2.Q(composer, n0.j_2.e, boxLocals)
                val boxSetKeyHash = n0.j_2.i
                if (impl.M || impl.J() != boxKey) {
                    q.c_2.f(boxKey, impl, boxKey, boxSetKeyHash)
                }
                boxContent.invoke(SkippableUpdater(composer), composer, 0)
                impl.f0(2058660585)
                val previewModifier = androidx.compose.foundation.layout.d_2.j(modifier, swatchSize)
                impl.f0(1703667940)
                // Keyed only on thickness. The preview gets colorState itself rather than its
                // value, so a colour change does not rebuild the preview.
                val previewChanged = impl.c(thickness)
                var drawPreview = impl.J()
                if (previewChanged || drawPreview === empty) {
                    drawPreview = ThicknessPreview(thickness, colorState)
                    impl.r0(drawPreview)
                }
                impl.u(false)
                C2.L_2.a(6, composer, previewModifier, drawPreview as (Any?) -> Unit)
                q.c_2.i(impl, false, true, false, false)
            }
            // This closes the thickness column. It must run after the loop so that every swatch
            // box is opened and closed inside it.
            q.c_2.i(impl, false, false, true, false)
            impl.u(false)

            // 3x3 grid of palette colours
            val colorGridModifier = q.c_2.l()
            impl.f0(-483455358)
            val colorGridPolicy = v.r_2.a(v.g.b, T.a_2.o, composer)
            impl.f0(-1323940314)
            val colorGridKey = impl.N
            val colorGridLocals = impl.o()
            val colorGridFactory = n0.j_2.b
            val colorGridContent = h7.b(colorGridModifier)
            impl.i0()
            if (impl.M) {
                impl.n(colorGridFactory)
            } else {
                impl.t0()
            }
            I.B_2.Q(composer, n0.j_2.f, colorGridPolicy)
            I.B_2.Q(composer, n0.j_2.e, colorGridLocals)
            val colorGridSetKeyHash = n0.j_2.i
            if (impl.M || impl.J() != colorGridKey) {
                q.c_2.f(colorGridKey, impl, colorGridKey, colorGridSetKeyHash)
            }
            colorGridContent.invoke(SkippableUpdater(composer), composer, 0)
            impl.f0(2058660585)
            impl.f0(619329062)
            // The grid is fixed at three rows of three, independent of the palette size. The size
            // check on each cell handles shorter palettes.
            for (row in 0 until 3) {
                val colorRowModifier = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                    0.0f,
                    4f,
                    1
                )
                val colorRowArrangement = v.g.d
                impl.f0(693286680)
                val colorRowPolicy = L_2.a(colorRowArrangement, verticalAlignment, composer)
                impl.f0(-1323940314)
                val colorRowKey = impl.N
                val colorRowLocals = impl.o()
                val colorRowFactory = n0.j_2.b
                val colorRowContent = h7.b(colorRowModifier)
                impl.i0()
                if (impl.M) {
                    impl.n(colorRowFactory)
                } else {
                    impl.t0()
                }
                I.B_2.Q(composer, n0.j_2.f, colorRowPolicy)
                I.B_2.Q(composer, n0.j_2.e, colorRowLocals)
                val colorRowSetKeyHash = n0.j_2.i
                if (impl.M || impl.J() != colorRowKey) {
                    q.c_2.f(colorRowKey, impl, colorRowKey, colorRowSetKeyHash)
                }
                colorRowContent.invoke(SkippableUpdater(composer), composer, 0)
                impl.f0(2058660585)
                impl.f0(1581473088)
                for (column in 0 until 3) {
                    // Row-major slot number: row 1, column 2 gives 1 * 3 + 2 = 5, the sixth
                    // palette entry.
                    val index = row * 3 + column
                    // This call and the u(false) after the if pair up whether or not the cell has
                    // a colour. Keep both outside the size check so the two paths stay balanced.
                    impl.f0(1581476561)
                    val colors = ModeMenu.paletteColors
                    // Cells past the end of the palette stay empty, so a palette shorter than nine
                    // colours leaves gaps at the end of the grid. Colours after the ninth are
                    // never shown.
                    if (index < colors.size) {
                        val color = colors[index]
                        // Selection is by colour equality, so duplicate palette entries would both
                        // show as selected.
                        val isSelected = colorState.value == colors[index]
                        impl.f0(1581485262)
                        // Keyed on both index and viewModel, so every cell caches a handler bound
                        // to its own index.
                        val colorChanged = impl.d(index) or impl.h(viewModel)
                        var onSelectColor = impl.J()
                        if (colorChanged || onSelectColor === empty) {
                            onSelectColor = ColorPickAction(index, colorState, viewModel)
                            impl.r0(onSelectColor)
                        }
                        impl.u(false)
                        ModeMenu.colorOption(color, isSelected, onSelectColor as () -> Unit, composer, 0)
                    }
                    impl.u(false)
                }
                q.c_2.i(impl, false, false, true, false)
                impl.u(false)
            }
            // The closing calls run in reverse order of opening: first the grid column, then the
            // settings row.
            q.c_2.i(impl, false, false, true, false)
            q.c_2.i(impl, false, false, true, false)
            impl.u(false)
        }
    }
}
