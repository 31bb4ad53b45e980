package androidx.compose.material3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import app.screens.composeWith

/** DropdownMenu as the compiled lambdas call it: a null modifier or properties means the default. */
object t_2 {
    @JvmStatic
    fun c(
        expanded: Boolean,
        onDismissRequest: () -> Unit,
        modifier: Modifier?,
        offset: Long,
        properties: PopupProperties?,
        content: ComposableLambda,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = composeWith(composer, changed) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier ?: Modifier,
            // The packed DpOffset: x in the upper 32 bits, y in the lower.
            offset = DpOffset(Float.fromBits((offset shr 32).toInt()).dp, Float.fromBits(offset.toInt()).dp),
            properties = properties ?: PopupProperties(focusable = true),
        ) { content(this, currentComposer, 0) }
    }
}
