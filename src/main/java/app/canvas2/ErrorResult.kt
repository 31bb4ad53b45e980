/*
 * Wraps a failed canvas operation's exception as a CanvasResult.
 */
package app.canvas2

data class ErrorResult(val exception: Exception) : CanvasResult() {
    override fun toString(): String = "Error(exception=$exception)"
}
