/*
 * Recognizes handwritten strokes as text with the ML Kit digital ink recognizer for the "zh-Hans"
 * model. The model and recognizer client are built when the object is constructed. Each
 * recognizeText call holds a mutex, so only one recognition runs at a time. It checks that the
 * model is downloaded, and if not it starts a single background download and returns null.
 * Otherwise it converts the stroke snapshot to Ink and returns the text of the first candidate.
 * awaitTask turns ML Kit Tasks into suspending calls.
 */
package app.textrecognition

import android.content.Context
import android.util.Log
import app.whiteboard.drawing.StrokeElement
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions
import com.google.mlkit.vision.digitalink.recognition.Ink
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.suspendCancellableCoroutine

class InkTextRecognizer(context: Context) {
    init {
        context.applicationContext
    }

    private val mutex = Mutex()
    private val modelManager = RemoteModelManager.getInstance()
    /**
     * If the language tag cannot be resolved or yields no identifier, construction throws
     * IllegalStateException instead of leaving the recognizer without a model.
     */
    private val model = run {
        val identifier = try {
            DigitalInkRecognitionModelIdentifier.fromLanguageTag("zh-Hans")
        } catch (e: MlKitException) {
            throw IllegalStateException("Failed to resolve ML Kit text model", e)
        }
            ?: throw IllegalStateException("ML Kit text model is not available")
        DigitalInkRecognitionModel.builder(identifier).build()
    }
    private val recognizer = DigitalInkRecognition.getClient(
        DigitalInkRecognizerOptions.builder(model).build(),
    )
    val strokes = mutableListOf<StrokeElement>()

    /**
     * Once set true it is never reset, so later calls skip the download query.
     */
    @Volatile var modelReady = false
    private var downloadRequested = false

    /**
     * Only a positive answer is cached, so while the model is missing each call asks the model
     * manager again.
     */
    private suspend fun awaitModelDownloaded(): Boolean {
        if (modelReady) return true
        val downloaded = awaitTask(modelManager.isModelDownloaded(model))
        if (downloaded) modelReady = true
        return downloaded
    }

    fun preloadModel() {
        Log.d("MlKitTextRecognizer", "preloadModel: downloadRequested=$downloadRequested")
        // downloadRequested stays set after the download finishes or fails, so each instance
        // starts at most one download.
        if (downloadRequested || modelReady) return
        downloadRequested = true
        Log.i("MlKitTextRecognizer", "preloadModel: starting download")
        // Success here does not set modelReady; the next recognizeText call finds the model
        // through isModelDownloaded.
        modelManager.download(model, DownloadConditions.Builder().build())
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { _ ->
                Log.i("MlKitTextRecognizer", "preloadModel: download complete")
            }
            .addOnFailureListener { e ->
                Log.e("MlKitTextRecognizer", "preloadModel: download failed", e)
            }
    }

    /**
     * Returns null for an empty snapshot, a missing model, ink with no points, a recognition error
     * or an empty candidate list.
     */
    suspend fun recognizeText(snapshot: List<StrokeElement>): String? {
        // The finally block unlocks on every exit, including early returns and coroutine
        // cancellation.
        mutex.lock()
        try {
            if (snapshot.isEmpty()) return null
            if (!awaitModelDownloaded()) {
                preloadModel()
                Log.d("MlKitTextRecognizer", "tryRecognizeText: skip - model not downloaded yet")
                return null
            }
            val ink = buildInk(snapshot)
            // This is empty when every stroke in the snapshot has zero points, because buildInk
            // skips those strokes.
            if (ink.strokes.isEmpty()) return null
            val result = try {
                awaitTask(recognizer.recognize(ink))
            } catch (e: Exception) {
                Log.e("MlKitTextRecognizer", "tryRecognizeText: recognize failed", e)
                return null
            }
            // Only the first candidate is used; its score is logged but not checked.
            val candidate = result.candidates.firstOrNull()
            if (candidate == null) {
                Log.d("MlKitTextRecognizer", "tryRecognizeText: no text recognized")
                return null
            }
            Log.i("MlKitTextRecognizer", "tryRecognizeText: SUCCESS '${candidate.text}' score=${candidate.score}")
            return candidate.text
        } finally {
            mutex.unlock()
        }
    }

    companion object {
        /**
         * Resumes with the task result on success, throws the task's exception on failure, and
         * cancels the coroutine if the task is cancelled.
         */
        suspend fun <T> awaitTask(task: Task<T>): T = suspendCancellableCoroutine { cont ->
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { cont.resume(it) }
            task.addOnFailureListener { cont.resumeWithException(it) }
            task.addOnCanceledListener(TaskExecutors.MAIN_THREAD) { cont.cancel() }
        }

        /**
         * Strokes without points are dropped. For example, a stroke with three points gets
         * timestamps 0, 1 and 2.
         */
        fun buildInk(strokes: List<StrokeElement>): Ink {
            val builder = Ink.builder()
            for (stroke in strokes) {
                if (stroke.points.isEmpty()) continue
                val strokeBuilder = Ink.Stroke.builder()
                // The point index serves as the timestamp.
                for ((t, point) in stroke.points.withIndex()) {
                    strokeBuilder.addPoint(
                        Ink.Point.create(point.x, point.y, t.toLong()),
                    )
                }
                builder.addStroke(strokeBuilder.build())
            }
            return builder.build()
        }
    }
}
