/*
 * Builds a Compose dropdown menu in one of two set-ups, chosen by the constructor. The first
 * constructor sets mode 0: the menu opens while visible holds true, and its items come from
 * DropdownMenuItems built from both states and the three callbacks. The second constructor sets
 * mode 1: the menu is always expanded, uses content as its dismiss callback, gets a padded
 * modifier and shows ModeMenuContent built from the view model and three states. header and footer
 * are typed Object because their kinds differ between the two set-ups.
 */
package app.screens;

import app.canvas.EditorViewModel;
import app.files.ui.ClickAction;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that shows a dropdown menu: in mode 0 driven by the visibility state,
 * in mode 1 always expanded with padded mode content.
 */
public final class DialogHostLambda implements Function2 {
    public final MutableState visible;
    public final Function0 content;

    /**
     * In mode 0 this is a Function0 and in mode 1 the EditorViewModel; invoke casts it to match
     * the mode.
     */
    public final Object header;
    /**
     * In mode 0 this is a Function0 and in mode 1 a MutableState; invoke casts it to match the
     * mode.
     */
    public final Object footer;

    public final int mode;
    public final MutableState state;

    public DialogHostLambda(MutableState visible, MutableState state, Function0 content, Function0 header, Function0 footer) {
        this.mode = 0;
        this.visible = visible;
        this.content = content;
        this.header = header;
        this.footer = footer;
        this.state = state;

    }

    public DialogHostLambda(Function0 content, EditorViewModel header, MutableState visible, MutableState state, MutableState footer) {
        this.mode = 1;
        this.content = content;
        this.header = header;
        this.visible = visible;
        this.state = state;
        this.footer = footer;

    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int mode = this.mode;

        switch (mode) {
            case 0: {
                Composer composer = (Composer)p1;

                // When the low two bits of p2 equal 2 and the composer is skipping, the group is
                // skipped and nothing is rendered.
                if ((((Number)p2).intValue() & 0x3) == 2) {
                    if (composer.getSkipping()) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }

                // This start call and the end call below must stay paired around the remembered
                // lookup.
                composer.startReplaceableGroup(-1977469266);
                Object rememberedObj = composer.rememberedValue();

                // Remember the dismiss callback across recompositions.
                if (rememberedObj == Composer.Companion.getEmpty()) {
                    // This is built only when the slot is empty, so later recompositions reuse the
                    // same instance instead of allocating a new callback.
                    rememberedObj = new ClickAction(visible, 9);
                    composer.updateRememberedValue(rememberedObj);
                }

                Function0 onDismiss = (Function0)rememberedObj;
                composer.endReplaceableGroup();

                ComposableLambda menuItems = ComposableLambdaKt.rememberComposableLambda(-821562943, true, new DropdownMenuItems(visible, state, content, (Function0)header, (Function0)footer), composer, 0);

                // visible must hold a Boolean. It is read each time this branch runs, so its
                // current value decides whether the menu shows.
                MenuCalls.dropdownMenu(((Boolean)visible.getValue()).booleanValue(), onDismiss, null, 0L, null, menuItems, composer, 0x30030, 0x1c);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)p1;

                if ((((Number)p2).intValue() & 0x3) == 2) {
                    if (composer.getSkipping()) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }

                Modifier padded = MenuCalls.padding(Modifier.Companion, 0xc);

                ComposableLambda modeMenu = ComposableLambdaKt.rememberComposableLambda(1307627887, true, new ModeMenuContent(((EditorViewModel)header), visible, state, ((MutableState)footer)), composer, 0);
                // Unlike mode 0, the expanded flag is fixed to true and content serves as the
                // dismiss callback.
                MenuCalls.dropdownMenu(true, content, padded, 0L, null, modeMenu, composer, 0x30186, 0x18);

                return Unit.INSTANCE;
            }
        }
    }
}
