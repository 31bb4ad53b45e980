package C2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The compiled layout's modifier materializer. */
public final class h7 {
    public static Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> b(Modifier modifier) {
        return LayoutKt.modifierMaterializerOf(modifier);
    }
}
