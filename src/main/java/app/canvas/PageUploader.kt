/*
 * Shares every editor page by rendering each page to a PNG, uploading the images, and turning the
 * returned share link into a QR bitmap. The steps run in a fixed order: create a session, upload
 * each page to its matching URL, complete the session, then encode the QR code. Each step reports
 * progress or an error through viewModel.qrState. The first failure posts an ErrorState and stops
 * all later steps.
 */
package app.canvas

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.share.PageImageUploader
import app.share.ShareCompleter
import app.share.ShareCreator
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

class PageUploader(
	private val viewModel: EditorViewModel,
	private val title: String
) {
	suspend fun upload() {
		val pages = viewModel.pages
		val state = viewModel.qrState

		// Step 1: 创建会话
		val session = withContext(Dispatchers.IO) {
			ShareCreator(title, pages.size).create()
		}

		if (session == null) {
			state.value = ErrorState("无法连接到分享服务器，请检查网络。")
			return
		}

		val urls = session.urls
		// Page i is uploaded to urls[i], so there must be at least one URL per page; any extra
		// URLs are ignored.
		if (urls.size < pages.size) {
			state.value = ErrorState("分享服务器返回的上传地址数量不足")
			return
		}

		// Step 2: 逐页上传图片
		val count = pages.size
		var failedAt = -1
		for (i in 0 until count) {
			val page = pages[i]
			// Page uploads use the range 0 to 0.8; for example, the second of four pages gives 1/4
			// × 0.8 = 0.2. QR generation later reports 0.9.
			val progress = i.toFloat() / pages.size * 0.8f
			state.value = UploadingState("正在上传第 ${i + 1}/${pages.size} 页...", progress)
			
			// The rectangle starts empty, so the first union takes the first element's bounds as
			// they are. Each element's bounds are widened by 5 px on every side before they are
			// merged.
			val bounds = RectF()
			for (element in page.elements) {
				val eb = RectF()
				val b = element.computeBounds()
				eb.set(b.left, b.top, b.right, b.bottom)
				eb.inset(-5f, -5f)
				bounds.union(eb)
			}
			
			val bg = page.backgroundType
			var imageBytes: ByteArray
			if (!bounds.isEmpty) {
				// A further 20 px margin is added around the content, and the size is truncated to
				// whole pixels with a minimum of 1 so that createBitmap gets a valid size.
				bounds.inset(-20f, -20f)
				var bw = bounds.width().toInt()
				if (bw < 1) bw = 1
				var bh = bounds.height().toInt()
				if (bh < 1) bh = 1
				
				val pageBmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888)
				val c = Canvas(pageBmp)
				val redF = bg.color.red
				val greenF = bg.color.green
				val blueF = bg.color.blue
				// The Compose colour channels are floats from 0 to 1, so each is scaled to 0–255
				// to fill the bitmap opaquely with the background colour.
				c.drawColor(Color.argb(255, (redF * 255f).toInt(), (greenF * 255f).toInt(), (blueF * 255f).toInt()))
				
				val bmpP = Paint().apply { alpha = 0xfe }
				// Elements are drawn into an offscreen layer that is composited over the
				// background, at alpha 0xfe, when restoreToCount runs.
				val pstart = c.saveLayer(0f, 0f, bw.toFloat(), bh.toFloat(), bmpP)
				// This shift maps the bounds' top-left corner to pixel (0,0). For example, content
				// starting at (-30, 10) is moved by (+30, -10).
				c.translate(-bounds.left, -bounds.top)
				for (element in page.elements) {
					element.drawOnCanvas(c)
				}
				c.restoreToCount(pstart)
				
				val out = ByteArrayOutputStream()
				pageBmp.compress(Bitmap.CompressFormat.PNG, 100, out)
				imageBytes = out.toByteArray()
				out.close()
				pageBmp.recycle()
			} else {
				// A page with no elements still uploads an image: a 64×64 fill of the background
				// colour.
				val pageBmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
				val c = Canvas(pageBmp)
				val redF = bg.color.red
				val greenF = bg.color.green
				val blueF = bg.color.blue
				c.drawColor(Color.argb(255, (redF * 255f).toInt(), (greenF * 255f).toInt(), (blueF * 255f).toInt()))
				
				val out = ByteArrayOutputStream()
				pageBmp.compress(Bitmap.CompressFormat.PNG, 100, out)
				imageBytes = out.toByteArray()
				out.close()
				pageBmp.recycle()
			}
			
			val uploadUrl = urls[i]
			val success = withContext(Dispatchers.IO) {
				PageImageUploader(imageBytes, uploadUrl).upload()
			}
			if (!success) {
				failedAt = i
				// The first failed upload stops the loop, so no later page is sent; failedAt is
				// reported to the user 1-based.
				break
			}
		}
		if (failedAt >= 0) {
			state.value = ErrorState("图片上传失败 (第 ${failedAt + 1} 页)")
			return
		}

		// Step 3: 标记完成
		state.value = UploadingState("正在生成二维码...", 0.9f)
		val shareCode = session.shareCode
		val shareUrl = withContext(Dispatchers.IO) {
			ShareCompleter(shareCode).complete()
		}
		if (shareUrl == null) {
			state.value = ErrorState("分享会话同步失败")
			return
		}

		// Step 4: 生成二维码
		var qrBitmap: ImageBitmap? = null
		// An empty share URL leaves qrBitmap null, which ends in the same error state as an
		// encoding exception.
		if (!shareUrl.isEmpty()) {
			try {
				val hints = mapOf<EncodeHintType, Any>(
					EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
					EncodeHintType.MARGIN to 1
				)
				val writer = MultiFormatWriter()
				// The bitmap is sized from the returned matrix width and height rather than from
				// the requested 512×512.
				val matrix = writer.encode(shareUrl, BarcodeFormat.QR_CODE, 512, 512, hints)
				val w = matrix.width
				val h = matrix.height
				val pixels = IntArray(w * h)
				for (y in 0 until h) {
					val off = y * w
					for (x in 0 until w) {
						// Each set module becomes a black pixel and each unset one white, stored
						// row by row in the pixel array.
						pixels[off + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
					}
				}
				val qrBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
				qrBmp.setPixels(pixels, 0, w, 0, 0, w, h)
				qrBitmap = qrBmp.asImageBitmap()
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		if (qrBitmap != null) {
			state.value = QrReady(qrBitmap)
		} else {
			state.value = ErrorState("二维码生成失败")
		}
	}
}
