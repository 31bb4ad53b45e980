package C

import java.text.BreakIterator

/** Character boundaries around an index of a text, for InputUtils' selection handles. */
object k0_2 {
    /** The boundary after index, or the text's length. */
    fun o(index: Int, text: String): Int =
        BreakIterator.getCharacterInstance().run { setText(text); following(index) }.let { if (it == BreakIterator.DONE) text.length else it }

    /** The boundary before index, or 0. */
    fun q(index: Int, text: String): Int =
        BreakIterator.getCharacterInstance().run { setText(text); preceding(index) }.let { if (it == BreakIterator.DONE) 0 else it }
}
