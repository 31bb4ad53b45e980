// Plain declarations of names the library code in this tree references; only the members it uses.
package textlayout

class AnnotatedRange(val start: Int, val end: Int, val item: Any?)

class IntrinsicsComputation(owner: Any?, kind: Int)

class ParagraphEntry(val intrinsics: TextMetrics, val start: Int, val end: Int)

class ParagraphStyle(
    val alignment: Any?,
    val direction: Any?,
    val lineHeight: Any?,
    val indent: Any?,
    val platformStyle: Any?,
    val lineHeightStyle: Any?,
    val lineBreak: Any?,
    val hyphens: Any?,
    val motion: Any?
) {
    /**
     * Returns this same instance and ignores other, so a null argument gives the receiver back
     * unchanged.
     */
    fun merge(other: ParagraphStyle?): ParagraphStyle = this
}

/**
 * Only text and paragraphStyles are kept as properties; kind is read by nothing here.
 */
class StyledText(val text: String, val paragraphStyles: List<*>?, kind: Int)

object TextRanges {
    /**
     * Returns false for every combination of bounds.
     */
    fun intersects(start: Int, end: Int, otherStart: Int, otherEnd: Int): Boolean = false

    /**
     * Returns null for any text and range, so callers get a nullable list and must handle null.
     */
    fun stylesBetween(text: StyledText, start: Int, end: Int): List<*>? = null
}

class TextStyleSpec(val spanStyle: Any?, val paragraphStyle: ParagraphStyle)

class LayoutInput(
    text: Any?, style: Any?, placeholders: Any?, maxLines: Any?, softWrap: Any?,
    overflow: Any?, density: Any?, direction: Any?, fontResolver: Any?, constraints: Any?
)

class LayoutResult(input: Any?, paragraph: Any?, size: Any?)

class MultiLineParagraph(measurements: Any?, constraints: Any?, maxLines: Any?, ellipsis: Boolean)
