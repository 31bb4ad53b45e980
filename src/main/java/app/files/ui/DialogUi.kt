/*
 * Defines the shared dialog colors and a tab composable that stacks a label over a short bar; the
 * caller's selected flag alone decides the label color and whether the bar shows the accent color.
 */
package app.files.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 对话框背景色。 */
val colorPrimary = Color(0xFF262E38)

/** 输入框背景色。 */
val colorSecondary = Color(0xFF333E4B)

/** 强调色：按钮、选中指示条、进度圈。 */
val colorTertiary = Color(0xFF4A90D9)

/** 标签页：文字 + 下方指示条，选中时文字变白、指示条显示强调色。 */
@Composable
fun TabItem(text: String, selected: Boolean, onClick: () -> Unit) {
    // The clickable modifier covers the whole column, so a tap on the label or the bar calls
    // onClick, and the tab keeps no selection state of its own.
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text,
            modifier = Modifier.padding(bottom = 6.dp),
            color = if (selected) Color.White else Color.Gray,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
        )
        // The 32 by 3 dp bar is rounded only at its top corners and stays laid out but transparent
        // when unselected, so the tab is the same height in both states.
        Box(
            Modifier.width(32.dp)
                .height(3.dp)
                .clip(RoundedCornerShape(3.dp, 3.dp, 0.dp, 0.dp))
                .background(if (selected) colorTertiary else Color.Transparent)
        )
    }
}
