/*
 * Holds three composable Text bodies for buttons laid out in a row; SAVE and RETRY draw white
 * text, SAVE at 16 sp, while PERMISSION uses the default text style.
 */
package app.files.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Contents of the permission, save and retry buttons.
 */
internal object ButtonContent {
    val PERMISSION: @Composable RowScope.() -> Unit = {
        Text("\u6388\u4e88\u6743\u9650")
    }

    val SAVE: @Composable RowScope.() -> Unit = {
        Text("\u4fdd\u5b58", color = Color.White, fontSize = 16.sp)
    }

    val RETRY: @Composable RowScope.() -> Unit = {
        Text("\u91cd\u8bd5", color = Color.White)
    }
}
