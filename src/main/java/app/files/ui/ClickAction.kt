package app.files.ui

import androidx.compose.runtime.MutableState

/**
 * A click that writes [state] by kind: 9 closes a menu (false), 10 goes back to the "main" route,
 * 11 to 13 and 14 to 16 open the routes "writing", "feedback" and "about".
 */
@Suppress("UNCHECKED_CAST")
class ClickAction(private val state: MutableState<*>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> (state as MutableState<Boolean>).value = false
            10 -> (state as MutableState<String>).value = "main"
            11, 14 -> (state as MutableState<String>).value = "writing"
            12, 15 -> (state as MutableState<String>).value = "feedback"
            else -> (state as MutableState<String>).value = "about"
        }
    }
}
