package C2;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Canvas called with an explicit composer. */
public final class L_2 {
    public static void a(int changed, Composer composer, Modifier modifier, Function1<? super DrawScope, Unit> onDraw) {
        CanvasKt.Canvas(modifier, onDraw, composer, changed);
    }
}
