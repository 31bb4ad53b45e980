/*
 * Waits delayMillis in the calling coroutine, runs the shape recognition continuation, then clears
 * the view model's exportJob.
 */
package app.canvas

import kotlinx.coroutines.delay

class DelayedAction(private val delayMillis: Long,
                    private val action: ShapeRecognitionContinuation,
                    private val viewModel: EditorViewModel) {


    suspend fun run() {
         delay(delayMillis)
            action.invoke()
            viewModel.exportJob = null


    }
}
