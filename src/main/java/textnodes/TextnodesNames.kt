// Plain declarations of names the library code in this tree references; only the members it uses.
package textnodes

interface AnnotatedTextNode {
    fun layoutCache(): Cache

    interface Cache {
        val layoutResult: Any?
    }
}

interface SimpleTextNode {
    fun layoutCache(): Cache

    interface Cache {
        val constraints: Any?
        val density: Any?
        val direction: Any?
        val fontResolver: Any?
        val intrinsics: Any?
        val maxLines: Int
        val overflow: Int
        val paragraph: Any?
        val size: Any?
        val softWrap: Boolean
        val style: Any?
        val text: String
    }
}
