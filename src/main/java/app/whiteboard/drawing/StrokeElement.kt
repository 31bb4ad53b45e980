/*
 * Records a pen or eraser stroke as it is drawn, renders it, and answers bounds and hit-test
 * queries. startStroke must come first: it sets the pending point that smoothLineTo extends with
 * quadratic curves and that finishStroke closes with a straight segment. finishStroke then clears
 * the pending point, after which further smoothLineTo calls do nothing. Each accepted point goes
 * into path and points, and with the calligraphy brush also into calligraphyPoints, with a width
 * derived from the distance moved. draw renders through a Compose DrawScope with the pending
 * offset, scale and rotation applied. drawOnCanvas renders the stored geometry to an Android
 * Canvas without them, and applyTransform and copy work on the same fields.
 */
package app.whiteboard.drawing

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb

/**
 * One freehand stroke. Offset, scale and rotation are pending until applyTransform bakes them into
 * path, points, calligraphyPoints, strokeWidth and shapeBounds, then resets them.
 */
class StrokeElement(
    var path: Path,
    var strokeWidth: Float,
    var color: Color,
    var drawMode: ToolType,
    var brushType: BrushType,
) : CanvasElement() {
    /**
     * Holds accepted input positions, with consecutive duplicates dropped by addPoint.
     * applyTransform maps them with the same matrix as the path.
     */
    val points: ArrayList<Offset> = ArrayList()
    /**
     * Holds positions with per-point widths for the calligraphy brush. Each pair of neighbours is
     * drawn as one line whose width is the mean of the two.
     */
    val calligraphyPoints: ArrayList<CurvePoint> = ArrayList()
    /**
     * The last accepted point. It is non-null only between startStroke and finishStroke, and
     * smoothLineTo uses it as both the curve's control point and the reference for its
     * minimum-distance check.
     */
    private var pendingPoint: Offset? = null
    /**
     * Stays Unspecified until the first calligraphy point, which then takes strokeWidth as its
     * width. finishStroke does not reset it and copy does not carry it over.
     */
    private var lastCalligraphyPoint: Offset = Offset.Unspecified
    /** The recognized shape's name, or null for a freehand stroke. */
    var shapeType: String? = null

    /**
     * The recognized shape's box; applyTransform remaps it when present, and computeBounds never
     * reads it.
     */
    var shapeBounds: Rect? = null

    /**
     * Starts from an empty Path and the Normal brush unless one is given; geometry is then added
     * through startStroke.
     */
    constructor(
        strokeWidth: Float,
        color: Color,
        drawMode: ToolType,
        brushType: BrushType = BrushType.Normal,
    ) : this(Path(), strokeWidth, color, drawMode, brushType)

    /**
     * Draws the stored geometry as it is, ignoring offset, scale and rotation, so it matches draw
     * only after applyTransform has baked those in. With the calligraphy brush, fewer than two
     * points draw nothing; otherwise each segment gets the average width of its ends, so widths 4
     * and 6 give 5.
     */
    override fun drawOnCanvas(canvas: Canvas) {
        when (drawMode) {
            ToolType.Pen -> {
                if (brushType == BrushType.Calligraphy) {
                    if (calligraphyPoints.size < 2) return
                    val paint =
                        android.graphics.Paint().apply {
                            color = this@StrokeElement.color.toArgb()
                            style = android.graphics.Paint.Style.STROKE
                            strokeCap = android.graphics.Paint.Cap.ROUND
                            strokeJoin = android.graphics.Paint.Join.ROUND
                            isAntiAlias = true
                        }
                    for (i in 0 until calligraphyPoints.size - 1) {
                        val p0 = calligraphyPoints[i]
                        val p1 = calligraphyPoints[i + 1]
                        paint.strokeWidth = (p0.width + p1.width) / 2f
                        canvas.drawLine(
                            p0.offset.x,
                            p0.offset.y,
                            p1.offset.x,
                            p1.offset.y,
                            paint,
                        )
                    }
                } else {
                    // createPaint picks the highlighter paint when brushType is Highlighter and
                    // the plain pen paint otherwise.
                    canvas.drawPath(path.asAndroidPath(), createPaint())
                }
            }

            ToolType.Eraser -> {
                // For this mode createPaint returns the clearing paint.
                canvas.drawPath(path.asAndroidPath(), createPaint())
            }

            ToolType.Line, ToolType.ConstrainedLine -> {
                // Nothing is drawn for the line modes
            }

            else -> {}
        }
    }

    /**
     * Transform calls apply to later drawing in reverse order: each point is rotated about the
     * path's bounds center, then scaled about the origin, then moved by offset. The canvas is
     * saved before and restored after, and the size read first is written back, so the pending
     * transform affects only this element.
     */
    override fun draw(scope: DrawScope) {
        val drawContext = scope.drawContext
        val previousSize = drawContext.size

        drawContext.canvas.save()
        drawContext.transform.translate(offset.x, offset.y)
        drawContext.transform.scale(scale, scale)
        drawContext.transform.rotate(rotation, path.getBounds().center)

        when (drawMode) {
            // The Clear blend mode turns the covered pixels transparent whatever color is given.
            // The width is seven times strokeWidth, so a width of 5 clears a 35-wide band.
            ToolType.Eraser -> {
                scope.drawPath(
                    path = path,
                    color = Color.Magenta,
                    style =
                        Stroke(
                            width = strokeWidth * 7F,
                            cap = StrokeCap.Square,
                            join = StrokeJoin.Bevel,
                        ),
                    blendMode = BlendMode.Clear,
                )
            }

            ToolType.Pen -> {
                if (brushType == BrushType.Calligraphy) {
                    if (calligraphyPoints.size >= 2) {
                        for (i in 0 until calligraphyPoints.size - 1) {
                            val p0 = calligraphyPoints[i]
                            val p1 = calligraphyPoints[i + 1]
                            scope.drawLine(
                                color = color,
                                start = p0.offset,
                                end = p1.offset,
                                strokeWidth = (p0.width + p1.width) / 2f,
                                cap = StrokeCap.Round,
                            )
                        }
                    }
                } else if (brushType == BrushType.Highlighter) {
                    // copy replaces the alpha with 0.3 rather than multiplying it. Darken keeps
                    // the darker of stroke and destination in each channel, under a band three
                    // times strokeWidth wide.
                    val highlightColor = color.copy(alpha = 0.3f)
                    scope.drawPath(
                        path = path,
                        color = highlightColor,
                        style =
                            Stroke(
                                width = strokeWidth * 3F,
                                cap = StrokeCap.Square,
                                join = StrokeJoin.Bevel,
                            ),
                        blendMode = BlendMode.Darken,
                    )
                } else {
                    // The plain pen uses round caps and joins at exactly strokeWidth.
                    scope.drawPath(
                        path = path,
                        color = color,
                        style =
                            Stroke(
                                width = strokeWidth,
                                cap = StrokeCap.Round,
                                join = StrokeJoin.Round,
                            ),
                    )
                }
            }

            ToolType.Line, ToolType.ConstrainedLine -> {
                // Nothing is drawn for the line modes
            }

            else -> {}
        }

        drawContext.canvas.restore()
        drawContext.size = previousSize
    }

    /**
     * Takes the bounds of the path's control points, widens them by half the stroke on each side,
     * and shifts them by offset; scale and rotation are not included. For example, a path from x
     * 10 to 50 with width 4 and offset.x 5 gives left 13 and right 57.
     */
    override fun computeBounds(): Rect {
        val rect = RectF()
        path.asAndroidPath().computeBounds(rect, true)
        val halfStroke = strokeWidth / 2f
        return Rect(
            left = rect.left - halfStroke + offset.x,
            top = rect.top - halfStroke + offset.y,
            right = rect.right + halfStroke + offset.x,
            bottom = rect.bottom + halfStroke + offset.y,
        )
    }

    override fun hitTest(point: Offset): Boolean {
        val bounds = computeBounds()
        // The margin is twice the stroke width but never under 20, so a 15-wide stroke gets 30 and
        // a 4-wide one gets 20. Points on the left and top edges count as inside; points on the
        // right and bottom edges do not.
        val tolerance = maxOf(strokeWidth * 2f, 20f)
        return point.x >= bounds.left - tolerance &&
            point.x < bounds.right + tolerance &&
            point.y >= bounds.top - tolerance &&
            point.y < bounds.bottom + tolerance
    }

    /**
     * Returns at once when nothing is pending. Otherwise the matrix moves the bounds center to the
     * origin, scales, rotates, then moves back and adds offset, so scaling and rotation pivot on
     * that center. For example, with center x 100, scale 2, offset.x 10 and no rotation, x 110
     * maps to 130. Widths are multiplied by scale, so strokeWidth 4 at scale 2 becomes 8. The
     * pending values are reset, so a second call changes nothing.
     */
    override fun applyTransform() {
        if (offset == Offset.Zero && scale == 1f && rotation == 0f) return

        val rect = RectF()

        path.asAndroidPath().computeBounds(rect, true)
        val cx = rect.centerX()
        val cy = rect.centerY()

        val matrix =
            Matrix().apply {
                postTranslate(-cx, -cy)
                postScale(scale, scale)
                postRotate(rotation)
                postTranslate(cx + offset.x, cy + offset.y)
            }

        val transformedPath = path.asAndroidPath()
        // transform edits the underlying Android path in place; path is then reassigned to a
        // Compose view of it.
        transformedPath.transform(matrix)
        path = transformedPath.asComposePath()

        if (calligraphyPoints.isNotEmpty()) {
            val calPts = FloatArray(calligraphyPoints.size * 2)
            for (i in 0 until calligraphyPoints.size) {
                val p = calligraphyPoints[i]
                calPts[i * 2] = p.offset.x
                calPts[i * 2 + 1] = p.offset.y
            }
            // mapPoints works on an interleaved x, y array, which is why the positions are packed
            // before the call and unpacked after it.
            matrix.mapPoints(calPts)
            for (i in 0 until calligraphyPoints.size) {
                // Each entry is replaced with a new CurvePoint whose width is also scaled, so a
                // width of 3 at scale 2 becomes 6.
                calligraphyPoints[i] =
                    CurvePoint(
                        Offset(calPts[i * 2], calPts[i * 2 + 1]),
                        calligraphyPoints[i].width * scale,
                    )
            }
        }

        if (points.isNotEmpty()) {
            val pts = FloatArray(points.size * 2)
            for (i in 0 until points.size) {
                val p = points[i]
                pts[i * 2] = p.x
                pts[i * 2 + 1] = p.y
            }

            matrix.mapPoints(pts)

            for (i in 0 until points.size) {
                points[i] = Offset(pts[i * 2], pts[i * 2 + 1])
            }
        }

        shapeBounds?.let { b ->
            val r = RectF(b.left, b.top, b.right, b.bottom)
            // mapRect stores the axis-aligned box around the mapped corners, so after a rotation
            // shapeBounds encloses the turned box rather than matching it.
            matrix.mapRect(r)
            shapeBounds = Rect(r.left, r.top, r.right, r.bottom)
        }

        // The line keeps the thickness it was drawn with while scaled.
        strokeWidth *= scale
        offset = Offset.Zero
        scale = 1f
        rotation = 0f
    }

    /**
     * addPath puts the geometry into a fresh Path, so editing one stroke's path leaves the other
     * alone. shapeType, shapeBounds and the in-progress stroke state are not carried over.
     */
    override fun copy(): CanvasElement {
        val newPath =
            Path().apply {
                addPath(this@StrokeElement.path)
            }
        return StrokeElement(newPath, strokeWidth, color, drawMode, brushType).apply {
            // The pending offset, scale and rotation are copied as they are, so the copy draws in
            // the same place. The copy gets new lists holding the same entries.
            offset = this@StrokeElement.offset
            scale = this@StrokeElement.scale
            rotation = this@StrokeElement.rotation
            points.addAll(this@StrokeElement.points)
            calligraphyPoints.addAll(this@StrokeElement.calligraphyPoints)
        }
    }

    /**
     * Begins a new subpath at point and records it; with the calligraphy brush the point gets the
     * full strokeWidth if it is the first one.
     */
    fun startStroke(point: Offset) {
        path.moveTo(point.x, point.y)
        addPoint(point)
        if (brushType == BrushType.Calligraphy) {
            addCalligraphyPoint(point)
        }
        pendingPoint = point
    }

    /**
     * Does nothing unless a stroke is in progress. Otherwise it draws a straight line from the
     * path's current end, which after smoothLineTo is the midpoint of the last two accepted
     * points, to the final point, then clears the pending point.
     */
    fun finishStroke(point: Offset) {
        if (pendingPoint != null) {
            path.lineTo(point.x, point.y)
            addPoint(point)
            if (brushType == BrushType.Calligraphy) {
                addCalligraphyPoint(point)
            }
            pendingPoint = null
        }
    }

    companion object {
        fun smoothLineTo(
            element: StrokeElement,
            point: Offset,
        ) {
            // Points are ignored before startStroke has set pendingPoint and after finishStroke
            // has cleared it.
            val last = element.pendingPoint ?: return
            val dx = point.x - last.x
            val dy = point.y - last.y
            // Moves shorter than 3 (squared distance below 9) are dropped without updating
            // pendingPoint, so small steps add up until one lands far enough from the last
            // accepted point. For example, dx 2 and dy 2 give 8 and are skipped.
            if (dx * dx + dy * dy < 9f) return

            val mx = (point.x + last.x) / 2f
            val my = (point.y + last.y) / 2f
            // The previous point is the control point and the curve ends halfway to the new point,
            // so consecutive curves meet at midpoints and corners are rounded. The new point
            // itself is reached only by a later curve or by finishStroke.
            element.path.quadraticBezierTo(last.x, last.y, mx, my)
            element.addPoint(point)

            if (element.brushType == BrushType.Calligraphy) {
                element.addCalligraphyPoint(point)
            }
            element.pendingPoint = point
        }
    }

    private fun addCalligraphyPoint(point: Offset) {
        // Faster movement gives a thinner segment, blended with the previous width
        val smoothedWidth =
            if (lastCalligraphyPoint == Offset.Unspecified) {
                strokeWidth
            } else {
                val dx = point.x - lastCalligraphyPoint.x
                val dy = point.y - lastCalligraphyPoint.y
                val velocity = kotlin.math.sqrt(dx * dx + dy * dy)
                // The target falls linearly from 1.8 to 0.3 times strokeWidth as the step from the
                // previous calligraphy point grows from 0 to 40, then it is blended 60/40 with the
                // previous width. For example, strokeWidth 10 and a 20-long step give 18 − 15 ×
                // 0.5 = 10.5, and a previous width of 10 gives 10.2.
                val targetWidth = strokeWidth * 1.8f
                val standardWidth = 0.3f * strokeWidth
                val normalizedVelocity = (velocity / 40f).coerceIn(0f, 1f)

                val currentTargetWidth = targetWidth - (targetWidth - standardWidth) * normalizedVelocity

                // When calligraphyPoints is empty, the current target is used as the previous
                // width, so it comes through unblended.
                val prevWidth = calligraphyPoints.lastOrNull()?.width ?: currentTargetWidth
                prevWidth * 0.6f + currentTargetWidth * 0.4f
            }

        calligraphyPoints.add(CurvePoint(point, smoothedWidth))
        lastCalligraphyPoint = point
    }

    /**
     * Only a point equal to the one just before it is skipped; the same position later in the
     * stroke is kept.
     */
    private fun addPoint(point: Offset) {
        val last = points.lastOrNull()
        if (last == null || last != point) {
            points.add(point)
        }
    }

    /**
     * The eraser check comes first, so an eraser gets the clearing paint whatever its brush type.
     */
    private fun createPaint(): android.graphics.Paint =
        when {
            drawMode == ToolType.Eraser -> {
                android.graphics.Paint().apply {
                    color = Color.Magenta.toArgb()
                    style = android.graphics.Paint.Style.STROKE
                    strokeWidth = this@StrokeElement.strokeWidth * 7f
                    strokeCap = android.graphics.Paint.Cap.SQUARE
                    strokeJoin = android.graphics.Paint.Join.BEVEL
                    xfermode =
                        android.graphics.PorterDuffXfermode(
                            android.graphics.PorterDuff.Mode.CLEAR,
                        )
                    // The blend mode setter exists from API 29 (Q) onward; older versions rely on
                    // the CLEAR transfer mode set above.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        blendMode = android.graphics.BlendMode.CLEAR
                    }
                }
            }

            brushType == BrushType.Highlighter -> {
                android.graphics.Paint().apply {
                    color = this@StrokeElement.color.toArgb()
                    // alpha is set after color because assigning color also sets alpha; 0.3 × 255
                    // truncates to 76.
                    alpha = (0.3f * 255).toInt()
                    style = android.graphics.Paint.Style.STROKE
                    strokeWidth = this@StrokeElement.strokeWidth * 3f
                    strokeCap = android.graphics.Paint.Cap.SQUARE
                    strokeJoin = android.graphics.Paint.Join.BEVEL
                    xfermode =
                        android.graphics.PorterDuffXfermode(
                            android.graphics.PorterDuff.Mode.DARKEN,
                        )
                }
            }

            else -> {
                android.graphics.Paint().apply {
                    color = this@StrokeElement.color.toArgb()
                    style = android.graphics.Paint.Style.STROKE
                    strokeWidth = this@StrokeElement.strokeWidth
                    isAntiAlias = true
                    strokeCap = android.graphics.Paint.Cap.ROUND
                    strokeJoin = android.graphics.Paint.Join.ROUND
                    // CornerPathEffect rounds sharp joins in the path with a radius of 15.
                    pathEffect = android.graphics.CornerPathEffect(15f)
                }
            }
        }
}
