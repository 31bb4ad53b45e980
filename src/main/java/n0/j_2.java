package n0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The node factory and node setters of the compiled layouts. */
public final class j_2 {
    public static final Function0 b = ComposeUiNode.Companion.getConstructor();
    public static final Function2 e = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 f = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 i = ComposeUiNode.Companion.getSetCompositeKeyHash();
}
