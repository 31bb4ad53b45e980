/*
 * Places the selection bar on screen and builds the stylus prediction path. Both convert between
 * coordinates with the same mapping: screen = translation + canvas × scale. The bar offset applies
 * this mapping forward, and the prediction path applies its inverse. deliverResult calls the
 * result callback first and then the completion callback.
 */
package app.editor

import android.view.MotionEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.input.motionprediction.MotionEventPredictor
import app.canvas.EditorViewModel
import app.whiteboard.drawing.ToolType

/**
 * Places the selection bar centred below the selection, in screen coordinates.
 * Once the viewport size is known, the bar is kept inside it.
 */
internal fun Density.selectionBarOffset(
    state: EditorViewModel,
    barSize: MutableState<IntSize>,
): IntOffset {
    val canvasState = state.canvasState
    val scale = canvasState.scale.floatValue
    val pan = canvasState.translation
    val bounds = state.selectionState.boundingBox
    // Canvas to screen: with a bottom-centre x of 100, a scale of 2 and a pan x of 50, the anchor
    // x is 250.
    val anchorX = pan.x + bounds.bottomCenter.x * scale
    val anchorY = pan.y + bounds.bottom * scale
    val gap = 8.dp.roundToPx()
    // An unknown viewport size becomes 0, which skips the clamping below, so the bar may then sit
    // partly off screen.
    val viewportWidth = canvasState.size?.width ?: 0f
    val viewportHeight = canvasState.size?.height ?: 0f
    var x = anchorX.toInt() - barSize.value.width / 2
    var y = anchorY.toInt() + gap
    if (viewportWidth > 0f && viewportHeight > 0f) {
        // The upper bound is floored at 0 so that coerceIn never gets an inverted range. For
        // example, a 300 px viewport with a 400 px bar pins x to 0 instead of throwing.
        x = x.coerceIn(0, (viewportWidth.toInt() - barSize.value.width).coerceAtLeast(0))
        y = y.coerceIn(0, (viewportHeight.toInt() - barSize.value.height).coerceAtLeast(0))
    }
    return IntOffset(x, y)
}

/**
 * Stylus prediction: while the pen moves, stores the predicted continuation of the stroke
 * (in canvas coordinates) as a path; down, up and cancel clear it.
 */
internal fun onPredictionTouch(
    state: EditorViewModel,
    predictor: MotionEventPredictor,
    event: MotionEvent,
) {
    // Nothing is recorded or predicted unless writing prediction is on and the pen tool is active.
    if (!state.featureSettings.writingPrediction || state.brushSettings.drawMode != ToolType.Pen) return
    // Every event is recorded, down and up included, so the predictor sees the whole stroke before
    // it is asked to predict.
    predictor.record(event)
    val predictionState = state.predictedPath
    val action = event.actionMasked
    when (action) {
        MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            predictionState.value = null
        }
        MotionEvent.ACTION_MOVE -> {
            // If the predictor has no prediction, the previous path is left unchanged.
            val predicted = predictor.predict() ?: return
            val path = Path()
            val canvasState = state.canvasState
            val scale = canvasState.scale
            val pxy = Offset(event.x, event.y)
            // Screen to canvas: subtract the translation, then divide by the scale, which inverts
            // the mapping used for the selection bar.
            val wxy = pxy - canvasState.translation
            val sxy = wxy / scale.floatValue
            path.moveTo(sxy.x, sxy.y)
            val hist = predicted.historySize
            // Historical samples of the predicted event become line segments, in order, before its
            // current point.
            for (i in 0 until hist) {
                val hp = Offset(predicted.getHistoricalX(i), predicted.getHistoricalY(i))
                val hw = hp - canvasState.translation
                val hs = hw / scale.floatValue
                path.lineTo(hs.x, hs.y)
            }
            val cp = Offset(predicted.x, predicted.y)
            val cw = cp - canvasState.translation
            val cs = cw / scale.floatValue
            path.lineTo(cs.x, cs.y)
            predictionState.value = path
            // The predicted event is recycled only after all its coordinates have been read into
            // the path.
            predicted.recycle()
        }
    }
}

/** Passes the result on, then runs the follow-up action. */
internal fun <T : Any> deliverResult(
    result: T,
    onResult: (T) -> Unit,
    onDone: () -> Unit,
) {
    // The result is delivered before the follow-up runs, so onDone can rely on onResult having
    // finished.
    onResult(result)
    onDone()
}
