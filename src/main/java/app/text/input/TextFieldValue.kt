/*
 * TextFieldValue is an immutable value made of annotated text, a selection and an optional
 * composition, with each range packed into a Long that holds the start in the high 32 bits and the
 * end in the low 32. The init block clamps both ends of each range into 0..length. Because copy
 * rebuilds through the primary constructor, every derived value is clamped again, and equals and
 * hashCode cover all three parts.
 */
package app.text.input

import common.MathUtil
import common.TextRanges
import saveable.StateSavers
import androidx.compose.ui.text.AnnotatedString
import text.TextRange

class TextFieldValue(
    val annotatedString: AnnotatedString,
    selection: Long = TextRange.ZERO,
    composition: TextRange? = null
) {
    // Selection and composition are clamped to the bounds of the text.
    val selection: Long

    val composition: TextRange?

    init {
        val text = annotatedString.text
        val length = text.length
        // Each end is clamped on its own, so order is kept: on "abc", start 1 and end 10 becomes
        // (1,3), and a reversed range like (2,0) stays reversed. An in-range selection keeps its
        // original Long.
        val start = (selection shr 32).toInt()
        val coercedStart = MathUtil.coerceIn(start, 0, length)
        val end = (selection and 0xffffffffL).toInt()
        val coercedEnd = MathUtil.coerceIn(end, 0, length)
        this.selection =
            if (coercedStart != start || coercedEnd != end) TextRanges.of(coercedStart, coercedEnd) else selection
        if (composition != null) {
            val compositionLength = text.length
            val packed = composition.packedValue
            val compositionStart = (packed shr 32).toInt()
            val coercedCompositionStart = MathUtil.coerceIn(compositionStart, 0, compositionLength)
            val compositionEnd = (packed and 0xffffffffL).toInt()
            val coercedCompositionEnd = MathUtil.coerceIn(compositionEnd, 0, compositionLength)
            val coerced =
                if (coercedCompositionStart != compositionStart || coercedCompositionEnd != compositionEnd)
                    TextRanges.of(coercedCompositionStart, coercedCompositionEnd)
                else packed
            // A new TextRange is always built, even when the packed value is unchanged.
            this.composition = TextRange(coerced)
        } else {
            this.composition = null
        }
    }

    constructor(
        text: String = "",
        selection: Long = TextRange.ZERO
    ) : this(AnnotatedString(text), selection, null)

    fun copy(
        annotatedString: AnnotatedString = this.annotatedString,
        selection: Long = this.selection,
        composition: TextRange? = this.composition
    ): TextFieldValue {
        return TextFieldValue(annotatedString, selection, composition)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TextFieldValue) {
            return false
        }
        // Selection is compared with rangeEquals on the packed Longs, and composition and text
        // with their own equals.
        return TextRange.rangeEquals(selection, other.selection) &&
            composition == other.composition &&
            annotatedString == other.annotatedString
    }

    override fun hashCode(): Int {
        var result = annotatedString.hashCode() * 31
        result = (selection.hashCode() + result) * 31
        // A null composition adds 0; otherwise the hash of its packed Long is added.
        return result + (composition?.packedValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "TextFieldValue(text='$annotatedString', selection=${
            TextRange.format(selection)
        }, composition=$composition)"
    }

    companion object {
        /**
         * Runs when the companion object is initialized, creating the saver from the matching save
         * and restore functions.
         */
        init {
            // Saver built from the save and restore functions of this class.
            StateSavers.create(SaveFunctions.textFieldValue, RestoreFunctions.textFieldValue)
        }
    }
}
