/*
 * Waits one second, runs the continuation, then clears viewModel.resetJob; cancelling during the
 * wait skips both.
 */
package app.canvas

import kotlinx.coroutines.delay

class DelayedReset(private val action: TextRecognitionContinuation,
                   private val viewModel: EditorViewModel) {

    suspend fun run() {

            delay(1000)
                action()

                viewModel.resetJob = null

    }
}
