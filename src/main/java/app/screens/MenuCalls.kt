package app.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

/** DropdownMenu and Modifier.padding as the compiled menu lambdas call them from Java. */
object MenuCalls {
    /** A null modifier or properties means the default; [offset] is the packed DpOffset. */
    @JvmStatic
    fun dropdownMenu(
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

    /** Padding of [all] dp on every side. */
    @JvmStatic
    fun padding(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)
}
