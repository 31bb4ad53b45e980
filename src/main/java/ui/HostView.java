// Plain declaration of a name the library code in this tree references; only the members it uses.
package ui;

import android.graphics.Rect;

import java.util.List;

public interface HostView {
    void setSystemGestureExclusionRects(List<Rect> rects);
}
