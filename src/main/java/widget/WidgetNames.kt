// Plain declarations of names the library code in this tree references; only the members it uses.
package widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff

object DrawableStates {
    val STATE_SET: IntArray? = null
}

object DrawableTinting {
    val DEFAULT_MODE: PorterDuff.Mode? = null
}

object ThemeColors {
    val CHECKED_STATES = IntArray(0)
    val DISABLED_STATES = IntArray(0)
    val EMPTY_STATES = IntArray(0)
    val FOCUSED_STATES = IntArray(0)
    val PRESSED_STATES = IntArray(0)

    fun disabledThemeAttrColor(context: Context, attr: Int): Int = 0

    fun themeAttrColor(context: Context, attr: Int): Int = 0

    fun themeAttrColorStateList(context: Context, attr: Int): ColorStateList? = null
}
