/*
 * Shows a fixed-width dialog whose header tabs switch a remembered mode between a local-save form
 * and a QR panel. The QR panel only renders the view model's qrState. An effect keyed on the mode
 * starts a share session in viewModelScope when the QR tab is shown while that state is QrIdle,
 * and the error branch offers a retry that starts one again. The local form edits a file name
 * seeded with a timestamp and passes both to ToolAction before closing the dialog.
 */
package app.files.ui

import app.canvas.EditorViewModel
import app.canvas.ErrorState
import app.canvas.QrIdle
import app.canvas.QrReady
import app.canvas.UploadingState
import app.canvas.codec.DialogSetup
import app.canvas.ShareSessionStarter
import app.R
import app.screens.ToolAction
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** 保存对话框：在「保存到本地」和「扫码带走」两种方式之间切换。 */
@Composable
fun SaveDialog(initialMode: String, onDismissRequest: () -> Unit, viewModel: EditorViewModel) {
    val context = LocalContext.current
    // 当前保存方式："local" 或 "qr"
    val mode = remember { mutableStateOf(initialMode) }
    // Read during composition, so the panel renders the state as of this composition, and the
    // effect's lambda keeps the value that was current when its key last changed.
    val qrState = viewModel.qrState.value
    val path = mode.value
    // Keyed on the mode, so it runs on entry and on every tab switch but not when qrState alone
    // changes; switching to the QR tab while a session is ready, uploading or failed starts
    // nothing.
    LaunchedEffect(path) {
        if (mode.value == "qr" && qrState is QrIdle) {
            // Launched in viewModelScope rather than in the effect's own coroutine, so leaving the
            // tab or dismissing the dialog does not cancel the started session.
            viewModel.viewModelScope.launch { ShareSessionStarter(viewModel, context.getString(R.string.app_name)).start() }
        }
    }
    // Computed once each time the dialog enters composition, giving a 14-digit string of year
    // through second; it is both the default name and a separate argument to ToolAction.
    val timestamp = remember { SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()) }
    // Holds the text field's content, starts equal to timestamp, and is passed to ToolAction as
    // the state object itself.
    val fileName = remember { mutableStateOf(timestamp) }
    Dialog(onDismissRequest = onDismissRequest) {
        DialogSetup()
        Surface(
            modifier = Modifier.width(360.dp),
            shape = RoundedCornerShape(12.dp),
            color = colorPrimary,
        ) {
            Column(Modifier.fillMaxWidth()) {
                // Tabs sit on the left and the close button on the right, pushed apart by
                // SpaceBetween.
                Row(
                    Modifier.fillMaxWidth().padding(start = 24.dp, top = 12.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                        // Each tab only writes mode; the effect above reacts to the new key.
                        TabItem("保存到本地", mode.value == "local") { mode.value = "local" }
                        TabItem("扫码带走", mode.value == "qr") { mode.value = "qr" }
                    }
                    // Closing goes through the same onDismissRequest that the Dialog receives for
                    // outside taps and back presses, so the caller decides when the dialog leaves
                    // composition.
                    IconButton(onClick = onDismissRequest) {
                        Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                    }
                }
                HorizontalDivider(thickness = 1.dp, color = Color.White.copy(alpha = 0.1f))
                Spacer(Modifier.height(20.dp))
                // Any mode other than "local" shows the QR panel. An initial mode that is neither "local"
                // nor "qr" shows that panel with no tab selected, and no share is started.
                if (mode.value == "local") {
                    Column(Modifier.padding(horizontal = 24.dp)) {
                        Spacer(Modifier.height(20.dp))
                        Text("名称", color = Color.White, fontSize = 14.sp)
                        Spacer(Modifier.height(8.dp))
                        Box(
                            Modifier.fillMaxWidth()
                                .height(48.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(colorSecondary)
                                .padding(horizontal = 16.dp),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            BasicTextField(
                                value = fileName.value,
                                onValueChange = { fileName.value = it },
                                modifier = Modifier.fillMaxWidth(),
                                textStyle = TextStyle(color = Color.White, fontSize = 16.sp),
                                singleLine = true,
                            )
                        }
                        // The two 20 dp spacers together leave a 40 dp gap between the name field
                        // and the button.
                        Spacer(Modifier.height(20.dp))
                        Spacer(Modifier.height(20.dp))
                        // A blank or whitespace-only name falls back to the timestamp. The dialog
                        // is dismissed as soon as ToolAction returns.
                        Button(
                            onClick = {
                                ToolAction(viewModel, context, {}, fileName, timestamp)()
                                onDismissRequest()
                            },
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = colorTertiary),
                        ) {
                            Text("保存")
                        }
                        Spacer(Modifier.height(24.dp))
                    }
                } else {
                    // A fixed 280 dp height with centered content keeps the panel the same size
                    // whichever qrState branch is shown.
                    Column(
                        Modifier.fillMaxWidth().padding(24.dp).height(280.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Branches on the qrState read at the top of this composition, so the
                        // panel follows the view model's state rather than anything held in the
                        // dialog.
                        when (qrState) {
                            is QrIdle, is UploadingState -> {
                                // QrIdle carries no status text, so a fixed preparing label is
                                // shown until the state becomes UploadingState and its statusText
                                // takes over.
                                val text = if (qrState is UploadingState) qrState.statusText else "准备中..."
                                CircularProgressIndicator(Modifier.size(48.dp), color = colorTertiary)
                                Spacer(Modifier.height(16.dp))
                                Text(text, color = Color.White, fontSize = 14.sp)
                            }
                            is QrReady -> {
                                Spacer(Modifier.height(6.dp))
                                // The modifiers apply clip, then background, then padding: the
                                // white fill covers the rounded 200 dp box and the code is drawn
                                // inset 8 dp on each side, so it occupies 184 by 184 dp.
                                Image(
                                    bitmap = qrState.bitmap,
                                    contentDescription = "QR Code",
                                    modifier = Modifier.size(200.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(Color.White)
                                        .padding(8.dp),
                                )
                            }
                            is ErrorState -> {
                                Icon(
                                    Icons.Default.Warning,
                                    contentDescription = "Error",
                                    modifier = Modifier.size(48.dp),
                                    tint = Color.Red,
                                )
                                Spacer(Modifier.height(16.dp))
                                // Shows the error state's own message under the warning icon, in
                                // the same red.
                                Text(qrState.message, color = Color.Red, fontSize = 14.sp)
                                Spacer(Modifier.height(24.dp))
                                // Retry starts a share directly, without the idle check the
                                // effect applies.
                                Button(
                                    onClick = { viewModel.viewModelScope.launch { ShareSessionStarter(viewModel, context.getString(R.string.app_name)).start() } },
                                    colors = ButtonDefaults.buttonColors(containerColor = colorTertiary),
                                ) {
                                    Text("重试")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
