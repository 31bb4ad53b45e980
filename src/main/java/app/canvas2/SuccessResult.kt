/*
 * Carries a loaded DeserializedCanvas as the successful CanvasResult.
 */
package app.canvas2

data class SuccessResult(val canvas: DeserializedCanvas) : CanvasResult() {
    override fun toString(): String = "Success(canvas=$canvas)"
}
