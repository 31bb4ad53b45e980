/*
 * Runs one toolbar action as a Kotlin Function0 chosen by mode, and each branch first resets the
 * three tool states through EditorToolbarKt.clearToolStates. Modes 0 and 1 also cancel any export
 * and then shift the last element between the view model's elements and undone lists, acting as
 * undo and redo. Mode 2 sets the page state to true.
 */
package app.screens;

import app.canvas.EditorViewModel;
import app.whiteboard.drawing.CanvasElement;
import java.util.List;
import kotlin.collections.CollectionsKt;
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

    /**
     * This is an EditorViewModel in modes 0 and 1 and a MutableState in mode 2; invoke casts it by
     * mode.
     */
    public final Object page;

    public final int mode;

    public PageListAction(MutableState first, MutableState second, MutableState third, MutableState page) {
        this.mode = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.page = page;
    }

    /**
     * Callers must pass mode 0 or 1 here. Any other value reaches the default branch, whose cast
     * of the view model to MutableState throws ClassCastException.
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
                EditorToolbarKt.clearToolStates(first, second, third);
                EditorViewModel viewModel = (EditorViewModel) page;
                viewModel.cancelExport();
                List list = viewModel.getElements();
                if (!list.isEmpty()) {
                    // For example, elements [a, b, c] with undone [] become elements [a, b] and
                    // undone [c]. On an empty elements list nothing moves, but the states are
                    // still cleared and the export is still cancelled.
                    CanvasElement element = CollectionsKt.last(viewModel.getElements());
                    element.reset();
                    // The element is notified of its removal before it joins the undone list.
                    viewModel.getElementsUndone().add(element);
                    List list2 = viewModel.getElements();
                    list2.remove(CollectionsKt.getLastIndex(viewModel.getElements()));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                EditorToolbarKt.clearToolStates(first, second, third);
                EditorViewModel viewModel = (EditorViewModel) page;
                viewModel.cancelExport();
                List list = viewModel.getElementsUndone();
                // On an empty undone list, both lists stay unchanged.
                if (!list.isEmpty()) {
                    List list2 = viewModel.getElements();
                    List list3 = viewModel.getElementsUndone();
                    // Continuing the example, undone [c] with elements [a, b] gives elements [a,
                    // b, c] and undone [], restoring the earlier order.
                    list2.add(CollectionsKt.last(list3));
                    List list4 = viewModel.getElementsUndone();
                    list4.remove(CollectionsKt.getLastIndex(viewModel.getElementsUndone()));
                }
                return Unit.INSTANCE;
            }
            default: {
                EditorToolbarKt.clearToolStates(first, second, third);
                Boolean value = Boolean.valueOf(true);
                MutableState state = (MutableState) page;
                state.setValue(value);
                return Unit.INSTANCE;
            }
        }
    }
}
