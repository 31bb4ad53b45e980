/*
 * Turns a picked file into a canvas element chosen by its MIME type. Images are decoded here into
 * an ImageElement at their pixel size. Audio, video and PDF files go to MediaFileLoader. Any other
 * type, and any failure, gives null.
 */
package app.canvas

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.TextMeasurer
import app.canvas.codec.MediaFileLoader
import app.files.ui.FileItem
import app.whiteboard.drawing.CanvasElement
import app.whiteboard.drawing.ImageElement

class MediaPreviewLoader(
    private val context: Context,
    private val fileItem: FileItem,
    private val textMeasurer: TextMeasurer
) {
    suspend fun load(): CanvasElement? {
        val mimeType = fileItem.mimeType

        try {
            // Only non-image types are routed here: the "audio/" and "video/" prefixes, plus the
            // exact "application/pdf" type; everything else returns null.
            if (!mimeType.startsWith("image/")) {
                if (mimeType.startsWith("audio/")) {
                    return MediaFileLoader.readAudioInfo(context, fileItem, textMeasurer)
                }
                if (mimeType.startsWith("video/")) {
                    return MediaFileLoader.readVideoInfo(context, fileItem, textMeasurer)
                }
                if (mimeType == "application/pdf") {
                    return MediaFileLoader.readPdfPages(context, fileItem, textMeasurer)
                }
                return null
            }

            // A null stream from the content resolver ends the load with null rather than an
            // error.
            val input = context.contentResolver.openInputStream(fileItem.uri) ?: return null
            input.use { stream ->
                val bitmap = BitmapFactory.decodeStream(stream) ?: return null
                val thumbnail = bitmap.asImageBitmap()
                return ImageElement(thumbnail, bitmap.width, bitmap.height)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
