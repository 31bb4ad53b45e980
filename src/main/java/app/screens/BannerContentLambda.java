package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that shows an always-expanded dropdown menu with the given content.
 */
public final class BannerContentLambda implements Function2 {
    public final int mode;
    public final Function0 onClick;
    public final Function0 content;

    /**
     * mode only changes the group key and the mode given to DropdownMenuContent; the menu is
     * always expanded.
     */
    public BannerContentLambda(Function0 onClick, Function0 content, int mode) {
        this.mode = mode;
        this.onClick = onClick;
        this.content = content;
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

                ComposableLambda menuContent = ComposableLambdaKt.rememberComposableLambda(-429800023, true, new DropdownMenuContent(content, 0), composer, 0);

                MenuCalls.dropdownMenu(true, onClick, null, 0L, null, menuContent, composer, 0x30006, 0x1c);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)p1;

                // Same check as mode 0: nothing is rendered when the low bits equal 2 and the
                // composer is skipping.
                if ((((Number)p2).intValue() & 0x3) == 2) {
                    if (composer.getSkipping()) {
                        composer.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }

                ComposableLambda menuContent = ComposableLambdaKt.rememberComposableLambda(464742425, true, new DropdownMenuContent(content, 1), composer, 0);

                MenuCalls.dropdownMenu(true, onClick, null, 0L, null, menuContent, composer, 0x30006, 0x1c);
                return Unit.INSTANCE;
            }
        }
    }
}
