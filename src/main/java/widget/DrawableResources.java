// Plain declaration of a name the library code in this tree references; only the members it uses.
package widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableResources {
    public Drawable getDrawable(Context context, int resId) {
        return null;
    }

    public static PorterDuffColorFilter colorFilter(int color, PorterDuff.Mode mode) {
        return null;
    }
}
