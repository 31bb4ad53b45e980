// Plain declarations of names the library code in this tree references; only the members it uses.
package emptycollections

object EmptyLists {
    val EMPTY: List<Any?> = emptyList()
}

object EmptyMaps {
    val EMPTY: Map<Any?, Any?> = emptyMap()
}
