package app.screens;

import app.canvas.EditorViewModel;
import java.util.List;

/**
 * Stores the palette color at the index in the state and applies it to the brush.
 */
public final class ColorPickAction implements e3.a_2 {
    public final int index;
    public final EditorViewModel page;
    public final I.k0_2 colorState;

    public ColorPickAction(int index, I.k0_2 colorState, EditorViewModel page) {
        this.index = index;
        this.page = page;
        this.colorState = colorState;
    }

    @Override
    public final Object invoke() {
        List list = EditorToolbarKt.PaletteColors;
        // index must be within PaletteColors, or get throws IndexOutOfBoundsException.
        int idx = index;
        Y.s_2 parent = (Y.s_2) list.get(idx);
        long value = parent.a;
        // The state receives a new color holding the same value, while the brush gets the palette
        // entry itself.
        Y.s_2 colorUtils = new Y.s_2(value);
        colorState.setValue(colorUtils);
        List list2 = EditorToolbarKt.PaletteColors;
        Y.s_2 parent2 = (Y.s_2) list2.get(idx);
        EditorViewModel.updateBrush(page, null, parent2, null, null, 0xd);
        return R2.v_2.a;
    }
}
