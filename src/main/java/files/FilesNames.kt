// Plain declarations of names the library code in this tree references; only the members it uses.
package files

class FilePath

interface ForwardingFiles {
    fun onPathResult(path: FilePath, functionName: String): Any?
}
