// Plain declarations of names the library code in this tree references; only the members it uses.
package runtime

import android.view.Choreographer
import kotlinx.coroutines.Job

object StatePolicies {
    val structural: Any? = null
}

class CompositionHandle

interface CompositionWriter {
    fun record(value: Any?)
}

interface FrameCallbackRelay : Choreographer.FrameCallback

object FrameClockHolder {
    lateinit var choreographer: Choreographer
}

interface RecomposeLoop {
    val stateLock: Any
    val runnerJob: Job?
    val stateFlow: StateFlow
    var workContinuation: Any?
    var closeCause: Throwable?

    interface StateFlow {
        fun updateState(expected: Any?, state: Any?): Boolean
    }
}

typealias RecomposerState = core.WorkerState
