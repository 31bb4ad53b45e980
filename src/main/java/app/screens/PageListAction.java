package app.screens;

import app.canvas.EditorViewModel;
import app.whiteboard.drawing.CanvasElement;
import java.util.List;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Clears the tool states, then moves an element from the elements list to the undone list
 * (mode 0), from the undone list back to the elements list (mode 1), or sets a state to
 * true (mode 2).
 */
public final class PageListAction implements Function0 {
    public final MutableState first;
    public final MutableState second;
    public final MutableState third;

    public final Object page;

    public final int mode;

    /**
     * This constructor always selects mode 2, and page must be the state that is set to true.
     */
    public PageListAction(MutableState first, MutableState second, MutableState third, MutableState page) {
        this.mode = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.page = page;
    }

    /**
     * Modes 0 and 1 both need the view model as page.
     */
    public PageListAction(EditorViewModel page, MutableState first, MutableState second, MutableState third, int mode) {
        this.mode = mode;
        this.page = page;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;

        switch (mode) {
            case 0: {
                // Tool states are cleared and the export is cancelled even when there is nothing
                // to move.
                EditorToolbarKt.clearToolStates(first, second, third);
                EditorViewModel subModel = (EditorViewModel) page;
                subModel.cancelExport();
                List list = subModel.getElements();
                // On an empty elements list, both lists stay unchanged.
                if (!list.isEmpty()) {
                    Object element = S2.l_2.w(subModel.getElements());
                    CanvasElement deviceBookmark = (CanvasElement) element;
                    deviceBookmark.reset();
                    // The element is notified of its removal before it joins the undone list.
                    subModel.getElementsUndone().add(deviceBookmark);
                    List list2 = subModel.getElements();
                    list2.remove(S2.m_2.e(subModel.getElements()));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                EditorToolbarKt.clearToolStates(first, second, third);
                EditorViewModel subModel = (EditorViewModel) page;
                subModel.cancelExport();
                List list = subModel.getElementsUndone();
                // On an empty undone list, both lists stay unchanged.
                if (!list.isEmpty()) {
                    List list2 = subModel.getElements();
                    List list3 = subModel.getElementsUndone();
                    list2.add(S2.l_2.w(list3));
                    List list4 = subModel.getElementsUndone();
                    list4.remove(S2.m_2.e(subModel.getElementsUndone()));
                }
                return Unit.INSTANCE;
            }
            default: {
                EditorToolbarKt.clearToolStates(first, second, third);
                Boolean value = Boolean.valueOf(true);
                MutableState subModel = (MutableState) page;
                subModel.setValue(value);
                return Unit.INSTANCE;
            }
        }
    }
}
