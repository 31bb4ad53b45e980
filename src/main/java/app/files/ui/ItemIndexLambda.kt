package app.files.ui

/**
 * Content type of a lazy list or grid entry: all entries share the null type.
 */
internal class ItemIndexLambda(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This still throws for an out-of-range index; the element is unused.
        items[index]
        return null
    }
}
