/*
 * Compose host view for a dialog window that renders the composable held in its content state.
 * When sizeFromContent is false, measuring is capped at the screen size in pixels, and each layout
 * copies the first child's measured size onto the window. When it is true, default measuring is
 * used and the window is left alone. shouldCreateComposition decides whether a composition is made
 * on attach.
 */
package ui;

import actions.RestartAction;

import androidx.compose.ui.platform.AbstractComposeView;

import androidx.compose.runtime.Composer;
import core.ComposerImpl;
import core.EmptySlot;
import core.MutableState;
import core.ScopeState;
import core.StateFactory;

import kotlin.jvm.functions.Function2;

import numbers.ColumnIndex;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class DialogWindowView extends AbstractComposeView implements ComposeHost {
    public final Window window;
    public boolean shouldCreateComposition;
    public final MutableState content;
    public boolean sizeFromContent;

    public DialogWindowView(Context context, Window window) {
        super(context);
        this.window = window;
        // Content starts as ViewKeys.cacheKey until a caller sets another composable into the
        // state.
        this.content = StateFactory.mutableStateOf(ViewKeys.cacheKey, EmptySlot.STRUCTURAL);
    }

    @Override
    public final void Content(Composer composer, int $changed) {
        ComposerImpl $composer = (ComposerImpl) composer;
        $composer.startRestartGroup(1735448596);
        ((Function2) content.getValue()).invoke($composer, 0);
        // A null scope leaves nothing to record. Otherwise the scope's callback becomes a
        // RestartAction holding $changed, the value 3 and this view.
        ScopeState scopeUpdateScope = $composer.endRestartGroup();
        if (scopeUpdateScope == null) {
            return;
        }
        scopeUpdateScope.callback = new RestartAction($changed, 3, this);
    }

    @Override
    public final void internalOnLayout$ui_release(boolean changed, int l, int t, int r, int b) {
        super.internalOnLayout$ui_release(changed, l, t, r, b);
        if (!this.sizeFromContent) {
            View child = getChildAt(0);
            if (child != null) {
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();
                this.window.setLayout(width, height);
            }
        }
    }

    @Override
    public final boolean getShouldCreateCompositionOnAttachedToWindow() {
        return this.shouldCreateComposition;
    }

    @Override
    public final void internalOnMeasure$ui_release(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.sizeFromContent) {
            super.internalOnMeasure$ui_release(widthMeasureSpec, heightMeasureSpec);
        } else {
            float d = getContext().getResources().getDisplayMetrics().density;
            // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the child may grow up to the screen
            // size. For example, 400 dp of width at density 2.5 gives an at-most limit of 1000 px
            // after rounding.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(
                    ColumnIndex.roundToPx((float) getContext().getResources().getConfiguration().screenWidthDp * d),
                    Integer.MIN_VALUE);
            float d2 = getContext().getResources().getDisplayMetrics().density;
            super.internalOnMeasure$ui_release(widthSpec,
                    View.MeasureSpec.makeMeasureSpec(
                            ColumnIndex.roundToPx((float) getContext().getResources().getConfiguration().screenHeightDp * d2),
                            Integer.MIN_VALUE));
        }
    }
}
