package I;

import androidx.compose.runtime.Composer;
import java.util.Objects;
import kotlin.jvm.functions.Function2;

/** Updater.set of the compiled layouts: applies value to the current node when inserting or when it changed. */
public final class B_2 {
    public static void Q(Composer composer, Function2 block, Object value) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }
}
