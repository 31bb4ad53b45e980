/*
 * Turns a freehand stroke into a standardized shape using ML Kit digital ink recognition with a
 * shapes model. preloadModel starts a download that is guarded by downloadRequested and
 * modelReady, and ensureModelDownloaded asks the model manager and caches a positive answer.
 * tryConvert runs under a mutex: it rejects short strokes, starts the download when needed,
 * recognizes the points as one ink stroke, and keeps only candidates with known shape labels. It
 * accepts the top candidate only if its score and its lead over the runner-up pass thresholds,
 * then builds a path from the stroke's bounds and endpoints.
 */
package app.textrecognition

import android.content.Context
import android.util.Log
import androidx.compose.ui.geometry.Offset
import app.canvas.codec.boundingRect
import app.canvas.codec.buildShapePath
import app.canvas.codec.toShapeType
import app.whiteboard.drawing.StrokeElement
import com.google.mlkit.common.MlKitException
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognitionModelIdentifier
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizer
import com.google.mlkit.vision.digitalink.recognition.DigitalInkRecognizerOptions
import com.google.mlkit.vision.digitalink.recognition.Ink
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import java.util.Locale

class ShapeRecognizer(context: Context) {

    init {
        context.applicationContext
    }

    private val modelManager = RemoteModelManager.getInstance()
    /**
     * If ML Kit rejects the tag or returns no identifier, construction fails with
     * IllegalStateException rather than keeping a null model.
     */
    private val shapeModel: DigitalInkRecognitionModel = run {
        val model = try {
            DigitalInkRecognitionModelIdentifier.fromLanguageTag(SHAPE_MODEL_TAG)
        } catch (e: MlKitException) {
            throw IllegalStateException("Failed to resolve ML Kit shapes model", e)
        }
            ?: throw IllegalStateException("ML Kit shapes model is not available")
        DigitalInkRecognitionModel.builder(model).build()
    }

    private val recognizer: DigitalInkRecognizer = DigitalInkRecognition.getClient(
        DigitalInkRecognizerOptions.builder(shapeModel).build()
    )

    // Serializes recognition requests.
    private val recognitionGate = Mutex()

    /**
     * Set before a download starts and cleared on failure, so preloadModel starts no second
     * download while one is pending and can retry after a failure.
     */
    var downloadRequested = false
    @Volatile var modelReady = false

    suspend fun ensureModelDownloaded(): Boolean {
        // Only a positive answer is cached. A false answer means the manager is asked again on
        // every later call.
        if (modelReady) return true
        val isDownloaded = modelManager.isModelDownloaded(shapeModel).await()
        if (isDownloaded) modelReady = true
        return isDownloaded
    }

    fun preloadModel() {
        Log.d(TAG, "preloadModel: downloadRequested=$downloadRequested")
        if (downloadRequested || modelReady) return
        downloadRequested = true
        Log.i(TAG, "preloadModel: starting download")
        modelManager.download(shapeModel, DownloadConditions.Builder().build())
            .addOnSuccessListener {
                Log.i(TAG, "Shapes model downloaded")
                modelReady = true
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Shapes model download failed: ${e.message}", e)
                downloadRequested = false
            }
    }

    suspend fun tryConvert(stroke: StrokeElement): StandardizedPathData? =
        recognitionGate.withLock {
            val points = stroke.points.toList()
            Log.d(TAG, "tryConvert: points=${points.size} (min=$MIN_POINTS)")
            if (points.size < MIN_POINTS) {
                Log.d(TAG, "tryConvert: skip - too few points")
                return@withLock null
            }

            // A stroke that arrives before the model is present is not queued. The download is
            // started and null is returned, so that stroke stays unconverted.
            if (!ensureModelDownloaded()) {
                preloadModel()
                Log.d(TAG, "tryConvert: skip - model not downloaded yet")
                return@withLock null
            }

            val result = try {
                recognizer.recognize(toInk(points)).await()
            } catch (e: Exception) {
                Log.e(TAG, "tryConvert: recognize failed", e)
                return@withLock null
            }

            val rawCandidates = result.candidates
            Log.d(TAG, "tryConvert: rawCandidates=${rawCandidates.size} ${rawCandidates.take(5).joinToString { "'${it.text}' score=${it.score}" }}")

            // Labels are trimmed and lowercased with the root locale before lookup, so case and
            // surrounding spaces don't matter. Unknown labels are dropped while the recognizer's
            // order is kept, and a missing score becomes 0.
            val candidates = rawCandidates
                .mapNotNull { candidate ->
                    val label = candidate.text.trim().lowercase(Locale.ROOT)
                    val type = label.toShapeType() ?: run {
                        Log.d(TAG, "tryConvert: unknown label '$label'")
                        return@mapNotNull null
                    }
                    ShapeCandidate(type, candidate.score ?: 0f, label)
                }

            // The first remaining candidate counts as best, which relies on the order of the
            // result list.
            val best = candidates.firstOrNull()
            if (best == null) {
                Log.d(TAG, "tryConvert: no known shape in candidates")
                return@withLock null
            }

            val secondBest = candidates.getOrNull(1)
            val bestScore = best.score

            // Lower scores count as better here, so a best score above 2 is rejected as low
            // confidence.
            if (bestScore > MAX_ACCEPTED_SCORE) {
                Log.d(TAG, "tryConvert: low confidence '${best.rawLabel}' (score=$bestScore > $MAX_ACCEPTED_SCORE)")
                return@withLock null
            }

            // The runner-up must trail by at least 1. For example, best 0.5 with second 1.2 gives
            // a gap of 0.7 and is rejected as ambiguous, while a second of 1.6 passes.
            if (secondBest != null && secondBest.score - bestScore < MIN_SCORE_GAP) {
                Log.d(TAG, "tryConvert: ambiguous '${best.rawLabel}' vs '${secondBest.rawLabel}'")
                return@withLock null
            }

            // Strokes with no bounding rectangle stop here, and so do strokes whose larger side is
            // under 24 in point coordinates.
            val boundsF = points.boundingRect() ?: return@withLock null

            if (maxOf(boundsF.width, boundsF.height) < MIN_DIMENSION) return@withLock null

            // The path is built from the bounds plus the stroke's first and last points.
            val path = buildShapePath(
                kind = best.kind,
                bounds = boundsF,
                startPoint = points.firstOrNull(),
                endPoint = points.lastOrNull(),
            )

            Log.i(TAG, "tryConvert: SUCCESS '${best.rawLabel}' -> ${best.kind}")

            // The bounds are taken from the finished path rather than the raw points, so they
            // describe the standardized shape.
            StandardizedPathData(
                shapeType = best.kind.name,
                path = path,
                shapeBounds = path.getBounds(),
            )
        }

    private companion object {
        private const val TAG = "MlKitShapeRecognizer"
        private const val SHAPE_MODEL_TAG = "zxx-Zsym-x-shapes"
        private const val MIN_POINTS = 10

        private const val MIN_DIMENSION = 24f

        private const val MIN_SCORE_GAP = 1f

        private const val MAX_ACCEPTED_SCORE = 2f

        /**
         * Each point's timestamp is its index, so times rise by one per point (0, 1, 2, ...) and
         * do not reflect drawing speed.
         */
        fun toInk(points: List<Offset>): Ink {
            val strokeBuilder = Ink.Stroke.builder()
            points.forEachIndexed { index, point ->
                strokeBuilder.addPoint(
                    Ink.Point.create(point.x, point.y, index.toLong()),
                )
            }
            val stroke = strokeBuilder.build()
            return Ink.builder().addStroke(stroke).build()
        }
    }
}
