/*
 * Runs coin detection on camera frames. Each accepted frame is converted from YUV to a rotated
 * bitmap, cropped to a centre square and published on bitmapFrame2. The crop then goes through the
 * detector's TensorFlow Lite interpreter, whose raw output is decoded into boxes, reduced by
 * ObjectDetector.applyNms and published on result2 as a CoinHintState. The detector is assigned
 * from outside and may be null or closed. A timestamp kept across calls throttles analysis, and
 * analyze closes the proxy as its last step.
 */
package app.identification

import android.graphics.Bitmap
import android.os.SystemClock
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.detection.ObjectDetector
import app.detection.ObjectDetector.DetectionResultBox
import app.imaging.YuvConverter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.tensorflow.lite.DataType
import org.tensorflow.lite.support.image.TensorImage
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import kotlin.time.measureTime

internal class CoinImageAnalyzer : ImageAnalysis.Analyzer {

  private val result = MutableStateFlow<CoinHintState>(CoinHintState.Undefined)

  val result2: StateFlow<CoinHintState> = result.asStateFlow()

  private val bitmapFrame = MutableStateFlow<Bitmap?>(value = null)

  val bitmapFrame2: StateFlow<Bitmap?> = bitmapFrame.asStateFlow()

  /**
   * Read once per frame into a local, so reassigning it mid-analysis does not affect the frame in
   * progress; null ends in NoCoins.
   */
  var detector: ObjectDetector? = null

  /**
   * End time of the last analysis, read with SystemClock.currentThreadTimeMillis; frames within 10
   * ms (1000 / 100) of it are skipped.
   */
  private val lastAnalyzedTimestamp = AtomicLong(0L)

  override fun analyze(imageProxy: ImageProxy) {
    val currentTimestamp = SystemClock.currentThreadTimeMillis()
    val timestampAtomic = lastAnalyzedTimestamp.get()
    if (currentTimestamp > timestampAtomic + (1000 / 100)) {
      val mediaImage = imageProxy.image
      // Only three-plane images are converted; anything else, or a conversion exception, leaves
      // frame null and ends in FrameError.
      val frame: Bitmap? = if (mediaImage != null && mediaImage.planes.size == 3) {
        try {
          val planes = mediaImage.planes
          val result = YuvConverter.toNv21(
            yuvPlanes = planes,
            width = imageProxy.width,
            height = imageProxy.height,
          )
          YuvConverter.toBitmap(
            nv21 = result,
            width = imageProxy.width,
            height = imageProxy.height,
            rotationDegrees = imageProxy.imageInfo.rotationDegrees,
          )
        } catch (e: Exception) {
          timber.log.Timber.Forest.e(e)
          null
        }
      } else {
        null
      }

      // Square crop from the frame centre, 40% of the shorter side but at least 400 px
      val croppedFrame = frame?.let { frame ->
        val wh = Math.min(frame.width, frame.height)
        // For a 1080x1920 frame, wh is 1080 and k is 432, so the crop starts at (324, 744); for
        // 640x480, 40% of 480 is 192, raised to 400.
        val k = (wh * 0.4f).roundToInt().coerceAtLeast(400)

        Bitmap.createBitmap(
          frame,
          (frame.width - k) / 2,
          (frame.height - k) / 2,
          k,
          k,
          null, true
        )
      }

      // Only the crop is published and used for detection, so the full frame is recycled here.
      frame?.recycle()

      bitmapFrame.value = croppedFrame

      val log = timber.log.Timber.Forest
      log.d("analyze: bitmapFrame=" + croppedFrame?.width + "," + croppedFrame?.height)

      val coinObjects = if (croppedFrame != null) {
        val detector = this.detector
        // Null means no detector is assigned; an empty list means a closed, unready or failing
        // detector; both give NoCoins below.
        val detectedObjects: List<DetectionResultBox>? = when {
          detector == null -> null
          detector.isClosed.get() -> {
            log.tag(DETECTOR_TAG)
            log.i("detect: interpreter is closed")
            emptyList()
          }
          // All four model dimensions must be non-zero before the interpreter is used; otherwise
          // they are logged and nothing is detected.
          detector.tensorWidth != 0 && detector.tensorHeight != 0 &&
            detector.numChannel != 0 && detector.numElements != 0 -> {
            val interpreter = detector.interpreter
            if (interpreter == null) {
              log.tag(DETECTOR_TAG)
              log.i("detect: interpreter is null")
              emptyList()
            } else {
              try {
                val startTime = SystemClock.uptimeMillis()
                val scaledBitmap = Bitmap.createScaledBitmap(
                  croppedFrame,
                  detector.tensorWidth,
                  detector.tensorHeight,
                  false
                )
                val tensorImage = TensorImage(DataType.FLOAT32)
                tensorImage.load(scaledBitmap)
                val processedImage = detector.imageProcessor.process(tensorImage)
                val output = TensorBuffer.createFixedSize(
                  intArrayOf(1, detector.numChannel, detector.numElements),
                  DataType.FLOAT32
                )
                // Closed state is checked again just before inference, and the run holds the
                // detector's lock so it does not overlap other code synchronizing on it.
                if (!detector.isClosed.get()) {
                  val detectTime = measureTime {
                    synchronized(detector.lock) {
                      interpreter.run(processedImage.buffer, output.buffer)
                    }
                  }
                  // Output is [1, numChannel, numElements]: rows 0-3 hold cx, cy, w, h, the rest class scores
                  val outputArray = output.floatArray
                  // Channel j of candidate c sits at j * numElements + c; with numElements 3,
                  // candidate 1's cy is at index 4 and its first class score at 13.
                  val boxes = ArrayList<DetectionResultBox>()
                  var c = 0
                  while (c < detector.numElements) {
                    val numElements = detector.numElements
                    // The running maximum starts at the 0.7 threshold, so maxIdx stays -1 and the
                    // candidate is dropped unless some class score exceeds 0.7; maxIdx counts
                    // classes from channel 4.
                    var maxConf = 0.7f
                    var maxIdx = -1
                    var j = 4
                    var arrayIdx = numElements * 4 + c
                    while (j < detector.numChannel) {
                      val conf = outputArray[arrayIdx]
                      if (conf > maxConf) {
                        maxConf = conf
                        maxIdx = j - 4
                      }
                      j++
                      arrayIdx += numElements
                    }

                    if (maxConf > 0.7f) {
                      val cx = outputArray[c]
                      val cy = outputArray[c + numElements]
                      val w = outputArray[numElements * 2 + c]
                      val h = outputArray[numElements * 3 + c]
                      val x1 = cx - w / 2f
                      val y1 = cy - h / 2f
                      val x2 = cx + w / 2f
                      val y2 = cy + h / 2f
                      // Kept only when all corners lie within 0 to 1 inclusive: cx 0.5 and w 0.4
                      // give 0.3 to 0.7 and pass, cx 0.1 gives x1 -0.1 and fails.
                      if (!(x1 < 0f) && !(x1 > 1f) && !(y1 < 0f) && !(y1 > 1f) &&
                        !(x2 < 0f) && !(x2 > 1f) && !(y2 < 0f) && !(y2 > 1f)
                      ) {
                        boxes.add(DetectionResultBox(x1, y1, x2, y2, cx, cy, w, h, maxConf, maxIdx))
                      }
                    }
                    c++
                  }

                  val nmsBoxes = ObjectDetector.applyNms(boxes)
                  log.tag(DETECTOR_TAG)
                  log.d(
                    "detect: conf=" + 0.7f + " iou=" + 0.5f + " bitmap(" + scaledBitmap.width + "," +
                      scaledBitmap.height + ") results=" + nmsBoxes.size
                  )
                  log.tag(DETECTOR_TAG)
                  log.i(
                    "detect: total in " + (SystemClock.uptimeMillis() - startTime) +
                      " ms. Detecting in " + detectTime.inWholeMilliseconds + " ms"
                  )
                  // Only the scaled copy is recycled; the crop stays alive because bitmapFrame
                  // still holds it.
                  scaledBitmap.recycle()
                  nmsBoxes
                } else {
                  log.tag(DETECTOR_TAG)
                  log.i("detect: interpreter is closed")
                  emptyList()
                }
              } catch (e: Exception) {
                timber.log.Timber.Forest.e(e)
                emptyList()
              }
            }
          }
          else -> {
            log.tag(DETECTOR_TAG)
            log.i(
              "detect: input data is invalid: tensorWidth=${detector.tensorWidth}" +
                " tensorHeight=${detector.tensorHeight}" +
                " numChannel=${detector.numChannel}" +
                " numElements=${detector.numElements}"
            )
            emptyList()
          }
        }
        if (detectedObjects != null && detectedObjects.isNotEmpty()) {
          CoinHintState.HasCoins(detectedObjects)
        } else {
          CoinHintState.NoCoins
        }
      } else {
        CoinHintState.DetectionFailure.FrameError
      }

      result.value = coinObjects

      // Stamped after detection finishes, so the 10 ms gap counts from the end of the previous
      // analysis.
      lastAnalyzedTimestamp.set(SystemClock.currentThreadTimeMillis())
    }

    // Runs for skipped frames too; CameraX's ImageAnalysis delivers no further frames until the
    // proxy is closed.
    imageProxy.close()
  }

  private companion object {
    const val DETECTOR_TAG = "CoinImageDetector"
  }
}
