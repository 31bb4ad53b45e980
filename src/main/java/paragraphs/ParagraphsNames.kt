// Plain declarations of names the library code in this tree references; only the members it uses.
package paragraphs

class ParagraphMeasurements(text: Any?, style: Any?, placeholders: Any?, density: Any?, fontResolver: Any?)
