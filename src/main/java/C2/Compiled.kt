package C2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext

/** stringResource called with an explicit composer. */
object G_2 {
    @OptIn(InternalComposeApi::class)
    fun F(composer: Composer, id: Int): String = composer.consume(LocalContext).getString(id)
}

/** Compiled marker calls that draw nothing. */
object H5 {
    fun a() {}

    fun b(composer: Composer, changed: Int) {}
}

/** Modifier.clip */
object e6 {
    fun a(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
