package app.canvas2

import android.content.Context
import android.util.Log
import androidx.compose.ui.text.TextMeasurer
import app.canvas.codec.CanvasPageConverter
import app.whiteboard.drawing.CanvasData
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * 将页面列表存入磁盘
 */
object CanvasStorage {
    /**
     * Extra keys in the stored JSON are skipped instead of failing decoding.
     */
    val json = Json {
        isLenient = true
        ignoreUnknownKeys = true
    }

    /**
     * 将当前页面状态保存到 JSON
     */
    suspend fun saveCanvas(
        context: Context,
        pages: List<PageDataParams>,
        currentPageIndex: Int,
        viewportWidth: Float,
        viewportHeight: Float
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO. Any exception from cleanup, conversion or writing becomes
        // Result.failure and is not thrown.
        try {
            Log.d("CanvasStorage", "Saving canvas with ${pages.size} pages...")

            val imagesDir = File(context.filesDir, "canvas_images")
            // The new images go to their own folder: the last saved board keeps its images until
            // the new board is fully written.
            val newImagesDir = File(context.filesDir, "canvas_images.new")
            // 清理上次未完成保存留下的图片，防止数据堆积
            if (newImagesDir.exists()) newImagesDir.listFiles()?.forEach { it.delete() }
            newImagesDir.mkdirs()

            // This must stay after the cleanup above. Reversing them would delete whatever ends up
            // in newImagesDir.
            val canvasData = CanvasPageConverter.toCanvasData(
                pages = pages,
                currentPageIndex = currentPageIndex,
                viewportWidth = viewportWidth,
                viewportHeight = viewportHeight,
                imgDir = newImagesDir
            )

            // 先写入临时文件，成功后再替换最终文件和旧图片
            val text = json.encodeToString(CanvasData.serializer(), canvasData)
            val mainFile = File(context.filesDir, "canvas_data.json")
            val tempFile = File(context.filesDir, "canvas_data.json.tmp")

            tempFile.writeText(text, Charsets.UTF_8)
            imagesDir.deleteRecursively()
            if (!newImagesDir.renameTo(imagesDir) || !tempFile.renameTo(mainFile)) throw IOException("Cannot replace $mainFile")

            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("CanvasStorage", "Save failed", e)
            Result.failure(e)
        }
    }

    /**
     * 从 JSON 读取页面. A missing file is no error: it gives a board with no pages, and the editor
     * keeps its one empty page.
     */
    suspend fun loadCanvas(context: Context, textMeasurer: TextMeasurer): CanvasResult = withContext(Dispatchers.IO) {
        try {
            val mainFile = File(context.filesDir, "canvas_data.json")
            val canvasData = if (mainFile.exists()) json.decodeFromString(CanvasData.serializer(), mainFile.readText(Charsets.UTF_8)) else CanvasData()
            SuccessResult(CanvasPageConverter.toPageData(canvasData, context, textMeasurer, File(context.filesDir, "canvas_images")))
        } catch (e: Exception) {
            Log.e("CanvasStorage", "Load failed", e)
            ErrorResult(e)
        }
    }
}
