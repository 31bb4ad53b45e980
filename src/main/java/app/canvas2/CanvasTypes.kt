package app.canvas2

/** A board read back from storage: its pages and the page that was current. */
data class DeserializedCanvas(
    val currentPageIndex: Int,
    val pages: List<DeserializedPage>,
)

/** The outcome of loading a board: SuccessResult or ErrorResult. */
sealed class CanvasResult

/** The clean shapes that shape recognition turns a stroke into. */
enum class ShapeType { Line, Arrow, Rectangle, Triangle, Circle, Ellipse }
