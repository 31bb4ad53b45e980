/*
 * Draws the about dialog's body and two page-arrow icons whose tint shows whether the editor can
 * move to an earlier or later page. The icons only read pageIndex and pages from EditorViewModel
 * and take no click handler, so the caller wraps them in whatever does the paging. AboutContent
 * stacks the title, version label and about text above an OK button and leaves closing to the view
 * model.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.canvas.EditorViewModel

// Dimmed when there is no earlier page
@Composable
fun PreviousPageIcon(viewModel: EditorViewModel) {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
        contentDescription = stringResource(R.string.previous_page),
        modifier = Modifier.size(20.dp),
        tint = if (viewModel.pageIndex > 0) IconColor else IconColor.copy(alpha = 0.5f),
    )
}

// Dimmed when the current page is the last one
@Composable
fun NextPageIcon(viewModel: EditorViewModel) {
    // The index must be below the last index to stay fully tinted. With three pages, index 2 gives
    // 2 < 2, which is false, so the icon is dimmed. With no pages, size - 1 is -1, so index 0 is
    // dimmed too.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
        contentDescription = stringResource(R.string.next_page),
        modifier = Modifier.size(20.dp),
        tint = if (viewModel.pageIndex < viewModel.pages.size - 1) IconColor else IconColor.copy(alpha = 0.5f),
    )
}

@Composable
fun AboutContent(viewModel: EditorViewModel) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.app_name),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        // This label is a hard-coded literal rather than a string resource, so it is not localised
        // and has to be edited here when the version changes.
        Text(text = "版本 1.1.0", color = Color.LightGray, fontSize = 14.sp)
        Text(text = stringResource(R.string.dsw_about_text), color = Color.Gray, fontSize = 13.sp)
        // With the column's 8dp spacing on both sides, this puts 24dp between the about text and
        // the button.
        Spacer(modifier = Modifier.height(8.dp))
        // The only effect of OK is the view model call; this composable holds no visibility state
        // of its own.
        Button(
            onClick = { viewModel.dismissAboutDialog() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AccentColor),
        ) {
            Text(stringResource(R.string.ok))
        }
    }
}
