package app.canvas.codec

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import app.canvas2.ShapeType
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** The shape a recognizer label names ("arrow" gives Arrow), or null for a label with no shape. */
fun String.toShapeType(): ShapeType? = ShapeType.entries.firstOrNull { it.name.lowercase() == this }

/** The box around the points, or null when there are none. */
fun List<Offset>.boundingRect(): Rect? {
    if (isEmpty()) return null
    return Rect(minOf { it.x }, minOf { it.y }, maxOf { it.x }, maxOf { it.y })
}

/**
 * The clean path of a recognized shape. Line and Arrow run from startPoint to endPoint (the
 * bounds' corners when those are missing); the others fill bounds, a Circle centred in them.
 */
fun buildShapePath(kind: ShapeType, bounds: Rect, startPoint: Offset?, endPoint: Offset?): Path {
    val path = Path()
    val start = startPoint ?: bounds.topLeft
    val end = endPoint ?: bounds.bottomRight
    when (kind) {
        ShapeType.Line, ShapeType.Arrow -> {
            path.moveTo(start.x, start.y)
            path.lineTo(end.x, end.y)
            if (kind == ShapeType.Arrow) {
                // Two 30-degree barbs a quarter of the shaft long, at most 40 units.
                val angle = atan2(end.y - start.y, end.x - start.x)
                val head = min((end - start).getDistance() / 4f, 40f)
                for (side in floatArrayOf(-1f, 1f)) {
                    val a = angle + Math.PI.toFloat() + side * Math.PI.toFloat() / 6f
                    path.moveTo(end.x, end.y)
                    path.lineTo(end.x + head * cos(a), end.y + head * sin(a))
                }
            }
        }
        ShapeType.Rectangle -> path.addRect(bounds)
        ShapeType.Triangle -> {
            path.moveTo(bounds.center.x, bounds.top)
            path.lineTo(bounds.right, bounds.bottom)
            path.lineTo(bounds.left, bounds.bottom)
            path.close()
        }
        ShapeType.Circle -> {
            val radius = (bounds.width + bounds.height) / 4f
            path.addOval(Rect(bounds.center, radius))
        }
        ShapeType.Ellipse -> path.addOval(bounds)
    }
    return path
}
