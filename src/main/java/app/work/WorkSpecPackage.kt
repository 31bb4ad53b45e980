// Plain declarations of names the library code in this tree references; only the members it uses.
package app.work

import androidx.work.Data

class WorkSpecPackage {
    var id: String? = null
    var state: Any? = null
    var output: Data? = null
    var runAttemptCount: Int = 0
    var tags: List<String>? = null
    var progress: List<Data>? = null
}
