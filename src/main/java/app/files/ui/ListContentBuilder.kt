package app.files.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope

/**
 * Adds one entry per item to a lazy list (layout 0) or to a lazy grid (any other layout);
 * clicking an entry passes its item to [itemContent].
 */
internal class ListContentBuilder(
    private val items: List<FileItem>,
    private val itemContent: (FileItem) -> Unit,
    private val layout: Int,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        // The scope must match the layout: a grid scope with layout 0, or a list scope otherwise,
        // fails the cast.
        when (layout) {
            0 -> (scope as LazyListScope).items(items.size, contentType = ItemIndexLambda(items)) { index ->
                val data = items[index]
                // The click hands over the item itself rather than its index.
                ResultListItem(data) { itemContent(data) }
            }
            else -> (scope as LazyGridScope).items(items.size, contentType = ItemIndexLambda(items)) { index ->
                val data = items[index]
                ResultGridItem(data) { itemContent(data) }
            }
        }
    }
}
