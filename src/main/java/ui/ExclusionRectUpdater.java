/*
 * Marks one rectangle covering the view, from the origin to width by height, as excluded from
 * system gestures.
 */
package ui;

import collections.Lists;

import android.graphics.Rect;

public final class ExclusionRectUpdater extends ExclusionApplier {
    public ExclusionRectUpdater() {}

    @Override
    public final void applyExclusion(HostView view, int width, int height) {
        view.setSystemGestureExclusionRects(Lists.asList(new Rect[] {
                new Rect(0, 0, width, height)
        }));
    }
}
