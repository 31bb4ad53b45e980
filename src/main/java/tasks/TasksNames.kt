// Plain declarations of names the library code in this tree references; only the members it uses.
package tasks

import kotlinx.coroutines.CompletableJob

interface SuccessListener {
    fun onSuccess(result: Any?)
}

interface FailureListener {
    fun onFailure(exception: Exception)
}

interface CancelListener {
    fun countDown2()
}

interface PendingTask {
    val task: CompletableJob
}

interface TaskSupport {
    fun onCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: Any?): Any?
}
