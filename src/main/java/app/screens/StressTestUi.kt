package app.screens

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.R
import app.canvas.ColorUtils
import app.canvas.EditorViewModel
import app.canvas.InkCanvasAction
import app.editor.FeatureSettingsSaver
import app.files.ui.LabelRow

/** Accent of the settings and About screens: checked switches, the chosen chip, buttons. */
val AccentColor = SelectedHighlightColor

/** Background of the settings dialog and of unchosen chips. */
val SurfaceColor = DialogContainerColor

val IconColor = InkColorSecondary

/** The shape-recognition delays offered on the writing route, in ms; 0 turns it off. */
val ShapeDelays = listOf("关闭" to 0L, "0.5 秒" to 500L, "1 秒" to 1000L, "2 秒" to 2000L)

/** The settings dialog of the toolbar menu: MainScreenContent's surface, starting at "main". */
@Composable
fun EditorSettingsDialog(viewModel: EditorViewModel, onDismiss: () -> Unit) {
    val routeState = remember { mutableStateOf("main") }
    Dialog(onDismissRequest = onDismiss) {
        MainScreenContent(viewModel, onDismiss, routeState, 1)()
    }
}

/** The "main" route: one row per route, each opening it. */
@Composable
fun ThemeSelector(nav: EditorViewModel, onWriting: () -> Unit, onFeedback: () -> Unit, onAbout: () -> Unit) {
    Column {
        OptionLabel(stringResource(R.string.route_writing), onWriting)
        OptionLabel(stringResource(R.string.route_feedback), onFeedback)
        OptionLabel(stringResource(R.string.route_about), onAbout)
    }
}

@Composable
fun OptionLabel(text: String, onClick: () -> Unit) {
    Box(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        LabelRow(text)
    }
}

/**
 * The "writing" route: the feature switches and the shape delay. Each change goes through
 * InkCanvasAction 3 to 5 and is saved at once.
 */
@Composable
fun StressTestSettings(nav: EditorViewModel) {
    val context = LocalContext.current
    val features = nav.featureSettings
    val change = { kind: Int, value: Any ->
        InkCanvasAction(nav, kind)(value)
        FeatureSettingsSaver(nav, context)
    }
    Column {
        InfoCardContent(features.textRecognition, { change(3, it) }, "手写转文字", "把手写笔迹识别成文字")
        TitledListContent("图形识别", "停笔多久后识别成图形", ShapeDelays, features.shapeRecognition) { change(4, it) }
        InfoCardContent(features.writingPrediction, { change(5, it) }, "书写预测", "在笔尖前画出预测的笔迹")
    }
}

@JvmName("StressTestSettingsCall")
fun StressTestSettings(nav: EditorViewModel, composer: Composer, changed: Int) =
    composeWith(composer, changed) { StressTestSettings(nav) }

/** The "about" route. */
@Composable
fun StressTestContent(nav: EditorViewModel) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        Text(stringResource(R.string.app_name), color = ColorUtils.primaryText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.dsw_about_text), color = ColorUtils.secondaryText, fontSize = 14.sp)
    }
}

/** The "feedback" route: a button that hands a feedback message to an app of the user's choice. */
@Composable
fun StartButton() {
    val context = LocalContext.current
    val subject = stringResource(R.string.app_name) + " 反馈"
    Button(
        onClick = {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, subject)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        },
        modifier = Modifier.padding(horizontal = 16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AccentColor),
        content = { StressTestButtonLabel.content() }
    )
}

@JvmName("StartButtonCall")
fun StartButton(composer: Composer, changed: Int) = composeWith(composer, changed) { StartButton() }

object StressTestButtonLabel : (Composer, Int) -> Unit {
    val content: @Composable () -> Unit = { Text("发送反馈") }

    override fun invoke(composer: Composer, changed: Int) = composeWith(composer, changed, content)
}

/** The pen's tool panel: ModeMenuContent's brush modes, widths and colours on the view model's brush. */
fun ToolPanel(viewModel: EditorViewModel, composer: Composer, changed: Int) = composeWith(composer, changed) {
    val brush = viewModel.brushSettings
    val mode = remember { mutableStateOf<Any?>(brush.brushType) }
    val width = remember { mutableStateOf(brush.strokeWidth) }
    val color = remember { mutableStateOf(brush.color) }
    Column { ModeMenuContent(viewModel, mode, width, color)(this, currentComposer, 0) }
}

/** The icons of the settings title row: back (a route back to "main") and close. */
object SlotLambdas {
    @JvmField
    val topBar: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, null, tint = ColorUtils.primaryText) }

    @JvmField
    val bottomBar: @Composable () -> Unit = { Icon(Icons.Filled.Close, null, tint = ColorUtils.primaryText) }
}
