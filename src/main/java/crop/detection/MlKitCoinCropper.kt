/*
 * Finds the coin region in an image file with ML Kit object detection and returns it as a square
 * rectangle. The detector is built once in init and reused by every crop call. crop loads the
 * file, awaits detection, takes the first detected object's box and widens it to a square, logging
 * the result count and elapsed time. Any failure is logged and turned into null.
 */
package crop.detection

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import com.google.android.gms.common.internal.Preconditions
import com.google.mlkit.vision.objects.ObjectDetection
import kotlinx.coroutines.tasks.await
import java.io.File
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.measureTimedValue

class MlKitCoinCropper(
    private val context: Context
) : CoinCropper {

    private val detector: com.google.mlkit.vision.objects.ObjectDetector

    init {
        val options: com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions = (
            com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions.Builder()
                .apply {
                    setDetectorMode(2)
                }
        ).build()

        // detector client is created through ML Kit's public entry point
        Preconditions.checkNotNull(options, "options cannot be null")
        detector = ObjectDetection.getClient(options)
    }

    // square around the center of the rect, sized by its longer side
    private fun Rect.expandToSquare(): Rect {
        // For example, a 100×60 box centred at (50,30) gives halfSize 50 and Rect(0,-20,100,80),
        // so edges can fall outside the image because nothing here clamps them.
        val halfSize = (max(width(), height()) / 2.0).roundToInt()
        return Rect(
            centerX() - halfSize,
            centerY() - halfSize,
            centerX() + halfSize,
            centerY() + halfSize
        )
    }

    override suspend fun crop(path: String): Rect? {
        return kotlin.runCatching {
            // The timing covers both image loading and detection.
            val (results, duration) = measureTimedValue {
                val inputImage = com.google.mlkit.vision.common.InputImage.fromFilePath(context, Uri.fromFile(File(path)))
                detector.process(inputImage).await()
            }

            // Only the first result is used, and an empty result list gives null without an error.
            val resultBox = results.firstOrNull()?.boundingBox?.expandToSquare()

            // Timber.tag applies only to the next log call, which here is the d call.
            timber.log.Timber.tag("GoogleMlKit")
            timber.log.Timber.d(
                "Recognize coin crop region with MlKit results=${results.size} resultBox=$resultBox, duration=${
                    duration.toDouble(DurationUnit.MILLISECONDS).toLong()
                } ms"
            )

            resultBox
        }.onFailure {
            timber.log.Timber.e(it)
        }.getOrNull()
    }
}
