/*
 * Renders the current page's elements to a bitmap on the IO dispatcher and writes the result to
 * the public Downloads folder. The image covers the union of element bounds, each widened by 5 px,
 * plus a 20 px margin, drawn over an opaque fill in the background type's colour. The file name is
 * fileName plus the format's extension.
 */
package app.canvas

import app.whiteboard.drawing.ImageFormat
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Environment
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExportLauncher(
    private val viewModel: EditorViewModel,
    private val fileName: String,
    private val format: ImageFormat
) {
suspend fun launch() {
    withContext(Dispatchers.IO) {
        val elements = viewModel.elements
        val bgType = viewModel.backgroundType

        // Starts empty; the first union takes an element's box as it is.
        val bounds = RectF()
        for (el in elements) {
            val elBounds = RectF().apply {
                val b = el.computeBounds()
                set(b.left, b.top, b.right, b.bottom)
            }
            // A negative inset grows the box by 5 on each side, so (10, 10, 30, 30) becomes (5, 5,
            // 35, 35).
            elBounds.inset(-5f, -5f)
            bounds.union(elBounds)
        }

        // With no elements the box stays empty and no file is written.
        if (bounds.isEmpty) return@withContext

        // Add margin
        val margin = 20f
        // Continuing the example, (5, 5, 35, 35) becomes (-15, -15, 55, 55), which gives a 70×70
        // bitmap.
        bounds.inset(-margin, -margin)

        // Sizes are truncated, and each is held at 1 or more because createBitmap rejects a zero
        // size.
        val w = bounds.width().toInt().coerceAtLeast(1)
        val h = bounds.height().toInt().coerceAtLeast(1)

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Opaque fill with the background type's color
        val bgColor = bgType.color
        // Alpha is forced to 255, and each 0..1 channel is scaled and truncated, so 0.5 becomes
        // 127.
        canvas.drawColor(
            Color.argb(
                255,
                (bgColor.red * 255f).toInt(),
                (bgColor.green * 255f).toInt(),
                (bgColor.blue * 255f).toInt()
            )
        )

        val paint = Paint()
        // Elements are drawn into a layer that is composited at alpha 254 over the fill.
        paint.alpha = 254
        canvas.withSaveLayer(0f, 0f, w.toFloat(), h.toFloat(), paint) {
            // Shifts drawing so the box's top-left lands on the bitmap origin; a left edge of -15
            // moves every element 15 px right.
            canvas.translate(-bounds.left, -bounds.top)
            for (el in elements) {
                el.drawOnCanvas(canvas)
            }
        }

        // Save to Downloads
        @Suppress("DEPRECATION")
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        if (!downloadsDir.exists()) downloadsDir.mkdirs()

        val targetName = buildString { append(fileName); append("."); append(format.extension) }
        // An existing file with the same name is overwritten.
        val file = File(downloadsDir, targetName)

        val fos = FileOutputStream(file)
        try {
            // The quality of 100 is ignored for lossless PNG.
            bmp.compress(format.compressFormat, 100, fos)
            fos.flush()
        } finally {
            // The stream is closed and the bitmap recycled even if compress throws.
            fos.close()
            bmp.recycle()
        }

    }
}
}
