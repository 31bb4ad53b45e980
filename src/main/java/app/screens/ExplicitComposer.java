/*
 * Gives Java callers a way to call Compose layout, drawing and resource functions with a Composer
 * they pass in. Each wrapper forwards to one library function and adds nothing else. Every wrapper
 * except canvas passes 0 as the changed mask.
 */
package app.screens;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * The composables ModeMenuContent calls in their compiled form, with an explicit composer, which
 * Kotlin source can't do: the row, column and box measure policies, the layout's modifier
 * materializer, Spacer, Canvas and stringResource.
 */
public final class ExplicitComposer {
    public static MeasurePolicy rowMeasurePolicy(Arrangement.Horizontal arrangement, Alignment.Vertical alignment, Composer composer) {
        // A changed mask of 0 marks no argument as known unchanged, so Compose compares each
        // argument itself. columnMeasurePolicy and boxMeasurePolicy pass 0 the same way.
        return RowKt.rowMeasurePolicy(arrangement, alignment, composer, 0);
    }

    public static MeasurePolicy columnMeasurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, 0);
    }

    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints, Composer composer) {
        return BoxKt.rememberBoxMeasurePolicy(alignment, propagateMinConstraints, composer, 0);
    }

    /**
     * No composer is taken here: the returned function applies the modifier to the layout node
     * later, when it is invoked with a composer.
     */
    public static Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> modifierMaterializer(Modifier modifier) {
        return LayoutKt.modifierMaterializerOf(modifier);
    }

    public static void spacer(Composer composer, Modifier modifier) {
        SpacerKt.Spacer(modifier, composer, 0);
    }

    /**
     * Unlike the other wrappers, the caller's changed mask is forwarded unchanged. Its bits must
     * therefore match Canvas's parameter order, which is modifier then onDraw, not this method's
     * order.
     */
    public static void canvas(int changed, Composer composer, Modifier modifier, Function1<? super DrawScope, Unit> onDraw) {
        CanvasKt.Canvas(modifier, onDraw, composer, changed);
    }

    /**
     * id must name a string resource.
     */
    public static String stringResource(Composer composer, int id) {
        return StringResources_androidKt.stringResource(id, composer, 0);
    }
}
