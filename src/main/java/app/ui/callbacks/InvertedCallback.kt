/*
 * Wraps a boolean callback so that each call passes it the negation of the stored value.
 */
package app.ui.callbacks

class InvertedCallback(val callback: (Boolean) -> Unit, val value: Boolean) :
    () -> Unit {
    override fun invoke(): Unit = callback(!value)
}
