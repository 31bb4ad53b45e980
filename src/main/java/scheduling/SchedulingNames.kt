// Plain declarations of names the library code in this tree references; only the members it uses.
package scheduling

class DefaultScheduler(executor: Any?, registry: Any?, workScheduler: Any?, eventStore: Any?, guard: Any?)

interface WorkSchedulerProvider {
    fun get(): Any?
}

enum class TaskRunner { INSTANCE }

class UploadTask(context: Any?, backends: Any?, storage: Any?, scheduling: Any?, executor: Any?, guard: Any?, clock: Any?)

class WorkScheduling
