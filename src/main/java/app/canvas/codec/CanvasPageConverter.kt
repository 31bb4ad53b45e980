/*
 * Converts a whole canvas between its saved form and its live form. The saved form is CanvasData
 * holding ElementData specs, with colors as ARGB ints and enums by name. The live form is
 * DeserializedCanvas holding CanvasElement objects with Compose paths, colors and bitmaps. Loading
 * runs toPageData, then convertElement for each element; saving runs toCanvasData, then
 * toElementSpec for each element, which writes image, PDF page and video thumbnail bitmaps into
 * imgDir through saveBitmap and keeps only their file names. Load must get the same imgDir as
 * save, because convertElement resolves those stored names against it.
 */
package app.canvas.codec

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.FontFamily
import app.canvas.fonts.TypefaceLoader
import app.canvas2.DeserializedCanvas
import app.canvas2.DeserializedPage
import app.canvas2.PageDataParams
import app.canvas2.ShapeType
import app.whiteboard.drawing.AudioElement
import app.whiteboard.drawing.AudioElementData
import app.whiteboard.drawing.AudioElementSpec
import app.whiteboard.drawing.BackgroundType
import app.whiteboard.drawing.BrushType
import app.whiteboard.drawing.CanvasData
import app.whiteboard.drawing.CanvasElement
import app.whiteboard.drawing.CurvePoint
import app.whiteboard.drawing.CurveSpec
import app.whiteboard.drawing.ElementData
import app.whiteboard.drawing.ImageData
import app.whiteboard.drawing.ImageElement
import app.whiteboard.drawing.ImageElementSpec
import app.whiteboard.drawing.PageData
import app.whiteboard.drawing.PathElementData
import app.whiteboard.drawing.PathElementSpec
import app.whiteboard.drawing.PdfElement
import app.whiteboard.drawing.PdfElementData
import app.whiteboard.drawing.PdfElementSpec
import app.whiteboard.drawing.PointSpec
import app.whiteboard.drawing.StrokeElement
import app.whiteboard.drawing.TextElement
import app.whiteboard.drawing.TextElementData
import app.whiteboard.drawing.TextElementSpec
import app.whiteboard.drawing.ToolType
import app.whiteboard.drawing.VideoElement
import app.whiteboard.drawing.VideoElementData
import app.whiteboard.drawing.VideoElementSpec
import java.io.File
import java.io.FileOutputStream

/**
 * Conversion smart ↔ dumb.
 *
 * - [toPageData]      : CanvasData                  → DeserializedCanvas
 * - [toCanvasData]    : ArrayList<PageDataParams>   → CanvasData
 * - [toElementSpec]   : CanvasElement               → ElementData (sérialisé)
 * - [convertElement]  : ElementData                 → CanvasElement
 */
object CanvasPageConverter {

    /**
     * Visible and undone lists are rebuilt separately so undo history survives a reload, and a
     * spec that convertElement turns into null is dropped from whichever list held it.
     */
    fun toPageData(canvasData: CanvasData, context: Context, textMeasurer: TextMeasurer, imgDir: File): DeserializedCanvas {
        val pages = canvasData.pages.map { dataPage ->
            val elements = dataPage.elements.mapNotNull { convertElement(it, context, textMeasurer, imgDir) }
            val undone = dataPage.elementsUndone.mapNotNull { convertElement(it, context, textMeasurer, imgDir) }
            // An unknown background name falls back to Dark instead of aborting the whole load.
            val bgType = try { BackgroundType.valueOf(dataPage.backgroundType) } catch (_: Exception) { BackgroundType.Dark }

            DeserializedPage(
                elements = ArrayList(elements),
                elementsUndone = ArrayList(undone),
                canvasBackgroundColor = Color(dataPage.canvasBackgroundColorArgb),
                backgroundType = bgType,
                scale = dataPage.scale,
                translation = Offset(dataPage.translationX, dataPage.translationY),
            )
        }

        return DeserializedCanvas(
            currentPageIndex = canvasData.currentPageIndex,
            pages = pages,
        )
    }

    /**
     * Dispatches on the concrete spec type and returns null only for an image or video whose
     * bitmap is absent or cannot be decoded. Every branch restores translation, scale and rotation
     * after construction, because those are set through properties rather than constructor
     * arguments.
     */
    fun convertElement(
        spec: ElementData,
        context: Context,
        textMeasurer: TextMeasurer,
        imgDir: File,
    ): CanvasElement? {
        return when (spec) {
            is PathElementSpec -> {
                val d = spec.data
                // A stroke is treated as a shape only when both shapeType and the left bound are
                // present; the other three bounds are then unwrapped with !!, which matches
                // toElementSpec writing all four from one Rect or none at all.
                val path = if (d.shapeType != null && d.shapeBoundsLeft != null) {
                    val bounds = Rect(d.shapeBoundsLeft, d.shapeBoundsTop!!, d.shapeBoundsRight!!, d.shapeBoundsBottom!!)
                    // The first and last recorded points go to buildShapePath along with the
                    // bounds, and each is null when the point list is empty.
                    val first = d.points.firstOrNull()?.let { Offset(it.x, it.y) }
                    val last = d.points.lastOrNull()?.let { Offset(it.x, it.y) }
                    // valueOf throws for a name that is not in ShapeType, and nothing here catches
                    // it, so the exception leaves toPageData.
                    buildShapePath(ShapeType.valueOf(d.shapeType), bounds, first, last)
                } else {
                    // Freehand rebuild: with no points the path stays empty, otherwise it starts
                    // at the first recorded point.
                    Path().apply {
                        if (d.points.isNotEmpty()) {
                            moveTo(d.points[0].x, d.points[0].y)
                            // With two or more calligraphy points, the path draws straight lines
                            // through them from index 1 onward, because the moveTo to points[0]
                            // has already placed the start.
                            if (d.calligraphyPoints.size >= 2) {
                                for (i in 1 until d.calligraphyPoints.size) lineTo(d.calligraphyPoints[i].x, d.calligraphyPoints[i].y)
                            } else {
                                // Lissage : courbe quadratique jusqu'au milieu de chaque segment
                                for (i in 0 until d.points.size - 1) {
                                    // Worked example for points (0,0), (10,0), (10,10): the first
                                    // curve uses control (0,0) and ends at (5,0), the second uses
                                    // control (10,0) and ends at (10,5), and the final lineTo
                                    // reaches (10,10).
                                    val p0 = d.points[i]
                                    val p1 = d.points[i + 1]
                                    quadraticBezierTo(p0.x, p0.y, (p0.x + p1.x) / 2f, (p0.y + p1.y) / 2f)
                                }
                                // Midpoint curves stop halfway along the last segment, so a
                                // straight line closes the gap to the true end point; a single
                                // point leaves only the moveTo.
                                if (d.points.size > 1) lineTo(d.points.last().x, d.points.last().y)
                            }
                        }
                    }
                }
                // The path is built for drawing, and the raw points and calligraphy points are
                // also copied into the element so a later save can write them back unchanged.
                StrokeElement(
                    path = path,
                    strokeWidth = d.strokeWidth,
                    color = Color(d.colorArgb),
                    drawMode = ToolType.valueOf(d.drawMode),
                    brushType = BrushType.valueOf(d.brushType),
                ).apply {
                    this.offset = Offset(d.translateX, d.translateY)
                    this.scale = d.scale
                    this.rotation = d.rotationDegrees
                    this.shapeType = d.shapeType
                    // Bounds are restored only when present, so a freehand stroke keeps whatever
                    // shapeBounds the element starts with.
                    if (d.shapeBoundsLeft != null) {
                        this.shapeBounds = Rect(d.shapeBoundsLeft, d.shapeBoundsTop!!, d.shapeBoundsRight!!, d.shapeBoundsBottom!!)
                    }
                    points.addAll(d.points.map { Offset(it.x, it.y) })
                    calligraphyPoints.addAll(d.calligraphyPoints.map {
                        CurvePoint(Offset(it.x, it.y), it.width)
                    })
                }
            }

            is TextElementSpec -> {
                val d = spec.data
                // The font comes from DefaultFontFamily and TypefaceLoader for every loaded text,
                // and no field of the spec is read for it.
                val fontFamily = FontFamily(DefaultFontFamily.font())
                val typeface = TypefaceLoader.load(context)
                TextElement(
                    text = d.text,
                    position = Offset(d.positionX, d.positionY),
                    color = Color(d.colorArgb),
                    textSize = d.textSize,
                    textMeasurer = textMeasurer,
                    fontFamily = fontFamily,
                    typeface = typeface,
                ).apply {
                    this.offset = Offset(d.translateX, d.translateY)
                    this.scale = d.scale
                    this.rotation = d.rotationDegrees
                }
            }

            is ImageElementSpec -> {
                val d = spec.data
                // An empty fileName skips decoding, and a missing or unreadable file makes
                // BitmapFactory.decodeFile return null; either way the image element is dropped
                // from the page.
                val bmp = if (d.fileName.isNotEmpty()) BitmapFactory.decodeFile(File(imgDir, d.fileName).absolutePath) else null
                if (bmp != null) {
                    ImageElement(bmp.asImageBitmap(), d.width, d.height).apply {
                        this.offset = Offset(d.translateX, d.translateY)
                        this.scale = d.scale
                        this.rotation = d.rotationDegrees
                    }
                } else null
            }

            is PdfElementSpec -> {
                val d = spec.data
                // A page raster whose file is missing or undecodable is skipped, so the PdfElement
                // can get fewer pages than were saved while currentPage is still restored as
                // stored.
                val rasters = d.imagePaths.mapNotNull { name ->
                    val f = File(imgDir, name)
                    if (f.exists()) BitmapFactory.decodeFile(f.absolutePath)?.let { it.asImageBitmap() } else null
                }
                PdfElement(
                    pageImages = rasters,
                    width = d.width,
                    height = d.height,
                    currentPage = d.currentPage,
                    textMeasurer = textMeasurer,
                ).apply {
                    this.offset = Offset(d.translateX, d.translateY)
                    this.scale = d.scale
                    this.rotation = d.rotationDegrees
                }
            }

            is AudioElementSpec -> {
                val d = spec.data
                // Audio needs no file from imgDir; only its uri and display text are restored.
                AudioElement(
                    uri = d.uri,
                    title = d.title,
                    durationText = d.durationText,
                    textMeasurer = textMeasurer,
                ).apply {
                    this.offset = Offset(d.translateX, d.translateY)
                    this.scale = d.scale
                    this.rotation = d.rotationDegrees
                }
            }

            is VideoElementSpec -> {
                val d = spec.data
                // There is no empty-name check here: the file named by thumbnailPath is tested for
                // existence, and without a decodable thumbnail the whole video element is dropped.
                val thumb = File(imgDir, d.thumbnailPath).let { f ->
                    if (f.exists()) BitmapFactory.decodeFile(f.absolutePath)?.let { it.asImageBitmap() } else null
                }
                if (thumb != null) {
                    VideoElement(
                        uri = d.uri,
                        bitmap = thumb,
                        width = d.width,
                        height = d.height,
                        durationText = d.durationText,
                        textMeasurer = textMeasurer,
                    ).apply {
                        this.offset = Offset(d.translateX, d.translateY)
                        this.scale = d.scale
                        this.rotation = d.rotationDegrees
                    }
                } else null
            }
        }
    }

    // --- Smart → dumb (sauvegarde) ---

    fun toCanvasData(
        pages: List<PageDataParams>,
        currentPageIndex: Int,
        viewportWidth: Float,
        viewportHeight: Float,
        imgDir: File,
    ): CanvasData {
        // Worked index example: page 2 with 3 visible elements gives indices 2000 to 2002, and its
        // first undone element gets 2003. File names therefore stay distinct as long as a page
        // holds fewer than 1000 elements in total. An Unspecified translation is stored as 0.
        val pageData = pages.mapIndexed { pageIndex, page ->
            PageData(
                // L'index (page * 1000 + position) sert à nommer les fichiers image de l'élément
                elements = page.elements.mapIndexedNotNull { i, el ->
                    toElementSpec(el, imgDir, pageIndex * 1000 + i)
                },
                elementsUndone = page.elementsUndone.mapIndexedNotNull { i, el ->
                    toElementSpec(el, imgDir, pageIndex * 1000 + page.elements.size + i)
                },
                canvasBackgroundColorArgb = page.canvasBackgroundColor.toArgb(),
                backgroundType = page.backgroundType.name,
                scale = page.scale,
                translationX = if (page.translation != Offset.Unspecified) page.translation.x else 0f,
                translationY = if (page.translation != Offset.Unspecified) page.translation.y else 0f,
            )
        }

        // The viewport size is stored with the canvas, but toPageData does not read it back.
        return CanvasData(
            pages = pageData,
            currentPageIndex = currentPageIndex,
            viewportWidth = viewportWidth,
            viewportHeight = viewportHeight,
        )
    }

    /**
     * Mirror of convertElement, returning null for any other CanvasElement type so toCanvasData
     * drops it. Image, PDF and video branches write PNG files as a side effect, and a file already
     * bearing the same index-derived name is overwritten.
     */
    fun toElementSpec(e: CanvasElement, imgDir: File, index: Int): ElementData? = when (e) {
        is StrokeElement -> {
            // A null shapeBounds makes all four bound fields null, which convertElement later
            // reads as a freehand stroke.
            val bounds = e.shapeBounds
            PathElementSpec(
                data = PathElementData(
                    points = e.points.map { PointSpec(it.x, it.y) },
                    calligraphyPoints = e.calligraphyPoints.map {
                        CurveSpec(it.offset.x, it.offset.y, it.width)
                    },
                    colorArgb = e.color.toArgb(),
                    strokeWidth = e.strokeWidth,
                    drawMode = e.drawMode.name,
                    brushType = e.brushType.name,
                    translateX = e.offset.x,
                    translateY = e.offset.y,
                    scale = e.scale,
                    rotationDegrees = e.rotation,
                    shapeType = e.shapeType,
                    shapeBoundsLeft = bounds?.left,
                    shapeBoundsTop = bounds?.top,
                    shapeBoundsRight = bounds?.right,
                    shapeBoundsBottom = bounds?.bottom,
                )
            )
        }

        is TextElement -> TextElementSpec(
            data = TextElementData(
                text = e.text,
                positionX = e.position.x,
                positionY = e.position.y,
                colorArgb = e.color.toArgb(),
                textSize = e.textSize,
                translateX = e.offset.x,
                translateY = e.offset.y,
                scale = e.scale,
                rotationDegrees = e.rotation,
            )
        )

        is ImageElement -> {
            imgDir.mkdirs()
            // The name depends only on index; for example, index 2003 gives img_2003.png.
            val fileName = "img_${index}.png"
            saveBitmap(e.raster.asAndroidBitmap(), imgDir, fileName)
            ImageElementSpec(
                data = ImageData(
                    fileName = fileName,
                    width = e.width,
                    height = e.height,
                    translateX = e.offset.x,
                    translateY = e.offset.y,
                    scale = e.scale,
                    rotationDegrees = e.rotation,
                )
            )
        }

        is PdfElement -> {
            // One PNG is written per PDF page, named by element index and page position; for
            // example, index 5 page 0 gives pdf_5_pg_0.png. The names are kept in page order,
            // which is the order convertElement restores them in.
            val paths = e.pageImages.mapIndexed { pageIdx, raster ->
                val name = "pdf_${index}_pg_${pageIdx}.png"
                saveBitmap(raster.asAndroidBitmap(), imgDir, name)
                name
            }
            PdfElementSpec(
                data = PdfElementData(
                    imagePaths = paths,
                    width = e.width,
                    height = e.height,
                    currentPage = e.currentPage,
                    translateX = e.offset.x,
                    translateY = e.offset.y,
                    scale = e.scale,
                    rotationDegrees = e.rotation,
                )
            )
        }

        is AudioElement -> AudioElementSpec(
            data = AudioElementData(
                uri = e.uri,
                title = e.title,
                durationText = e.durationText,
                translateX = e.offset.x,
                translateY = e.offset.y,
                scale = e.scale,
                rotationDegrees = e.rotation,
            )
        )

        is VideoElement -> {
            // Only the thumbnail is written to disk, and the video itself stays referenced by its
            // uri.
            val thumbName = "video_${index}_thumb.png"
            saveBitmap(e.bitmap.asAndroidBitmap(), imgDir, thumbName)
            VideoElementSpec(
                data = VideoElementData(
                    uri = e.uri,
                    thumbnailPath = thumbName,
                    width = e.width,
                    height = e.height,
                    durationText = e.durationText,
                    translateX = e.offset.x,
                    translateY = e.offset.y,
                    scale = e.scale,
                    rotationDegrees = e.rotation,
                )
            )
        }

        else -> null
    }

    /**
     * Creates dir if needed and writes bmp as PNG, truncating any existing file of that name. The
     * quality value 100 has no effect because PNG is lossless, and use closes the stream even if
     * compress throws.
     */
    fun saveBitmap(bmp: Bitmap, dir: File, name: String) {
        dir.mkdirs()
        val f = File(dir, name)
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
