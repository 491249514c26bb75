/*
 * Wraps a TensorFlow Lite interpreter built from a model buffer, together with the tensor sizes
 * read when it is created, plus a static non-maximum-suppression helper for detection boxes. The
 * constructor enables NNAPI, uses one thread per reported processor and times interpreter
 * creation. Any exception there is only logged, so the interpreter stays null and the sizes may
 * stay zero. close() releases the interpreter once, under the lock that guards that field.
 */
package app.detection

import timber.log.Timber
import org.tensorflow.lite.support.common.ops.CastOp
import org.tensorflow.lite.support.common.ops.NormalizeOp
import org.tensorflow.lite.DataType
import org.tensorflow.lite.InterpreterApi
import org.tensorflow.lite.support.image.ImageProcessor
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.measureTimedValue

class ObjectDetector(modelByteBuffer: ByteBuffer) {
  
  /**
   * Monitor for the interpreter field; close() clears the field while holding it.
   */
  private val lock: Any = Any()
  
  private var interpreter: InterpreterApi? = null
  /**
   * Lets close() run its release only once: only the first caller flips it from false to true.
   */
  private val closed = AtomicBoolean(false)
  
  /**
   * Set from input tensor shape entries [1] and [2]. They keep 0 if reading the shape fails.
   */
  private var inputWidth: Int = 0
  private var inputHeight: Int = 0
  private var numChannels: Int = 0
  /**
   * Taken from output shape entries [1] and [2]; for example, a [1, 84, 8400] output gives
   * numChannels 84 and numElements 8400.
   */
  private var numElements: Int = 0
  
  /**
   * NormalizeOp with mean 0 and stddev 255 divides each value by 255, so 255 becomes 1.0 and 0
   * stays 0.0, then values are cast to float32.
   */
  private val imageProcessor = ImageProcessor.Builder()
    .add(NormalizeOp(0.0F, 255.0F))
    .add(CastOp(DataType.FLOAT32))
    .build()
  
  init {
    val numThreads = Runtime.getRuntime().availableProcessors()
    Timber.d("init: modelSize=${modelByteBuffer} availableProcessors=$numThreads")
    try {
      val options = InterpreterApi.Options().apply {
        setNumThreads(numThreads)
        setUseNNAPI(true)
      }
      
      // The timed duration covers both interpreter creation and the shape reads.
      val timedValue = measureTimedValue {
        val lInterpreter = InterpreterApi.create(modelByteBuffer, options)
        val interpreterImpl = lInterpreter
        val inputShape = interpreterImpl.getInputTensor(0).shape()
        val outputShape = interpreterImpl.getOutputTensor(0).shape()
        // Example: an input shape of [1, 640, 640, 3] gives 640 for both width and height.
        if(inputShape != null) {
          inputWidth = inputShape[1]
          inputHeight = inputShape[2]
        }
        
        if (outputShape != null) {
          numChannels = outputShape[1]
          numElements = outputShape[2]
        }
        Timber.d("init: tensorWidth=$inputWidth tensorHeight=$inputHeight numChannel=$numChannels numElements=$numElements")
        return@measureTimedValue lInterpreter
      }
      
      // Assigned only after creation succeeds, so any failure leaves it null.
      interpreter = timedValue.value
      Timber.d("init: InterpreterApi.create in ${timedValue.duration.inWholeMilliseconds} ms")
    } catch (e: Exception) {
      Timber.e(e)
    }
  }
  
  /**
   * Releases the interpreter and its native resources. Later calls do nothing.
   */
  fun close() {
    if (closed.compareAndSet(false, true)) {
      synchronized(lock) {
        interpreter?.close()
        interpreter = null
      }
    }
  }
  
  companion object {
    /**
     * Non-maximum suppression: repeatedly keeps the first remaining box and drops
     * every other box whose overlap (IoU) with it is at least 0.5.
     */
    fun applyNms(boxes: ArrayList<DetectionResultBox>): ArrayList<DetectionResultBox> {
      // Sorting by confidence, highest first, makes the first remaining box always the most
      // confident one left. The caller's list is not changed.
      val sortedBoxes = boxes.sortedByDescending { it.cnf }.toMutableList()
      val selectedBoxes = ArrayList<DetectionResultBox>()
      while (sortedBoxes.isNotEmpty()) {
        val first = sortedBoxes.first()
        selectedBoxes.add(first)
        sortedBoxes.remove(first)
        val iterator = sortedBoxes.iterator()
        while (iterator.hasNext()) {
          val nextBox = iterator.next()
          val x1 = maxOf(first.x1, nextBox.x1)
          val y1 = maxOf(first.y1, nextBox.y1)
          val x2 = minOf(first.x2, nextBox.x2)
          val y2 = minOf(first.y2, nextBox.y2)
          // Negative spans mean the boxes don't overlap, so they are clamped to 0 and the
          // intersection area becomes 0.
          val intersectionWidth = maxOf(0.0F, x2 - x1)
          val intersectionArea = maxOf(0.0F, y2 - y1) * intersectionWidth
          val firstArea = first.w * first.h
          // IoU is the intersection divided by the union, and the union is both w*h areas minus
          // the intersection. Two 10x10 boxes overlapping 10x5 give 50/150 = 0.33 and both are
          // kept; overlapping 10x8 gives 80/120 = 0.67 and the weaker box is dropped.
          if (intersectionArea / (nextBox.w * nextBox.h + firstArea - intersectionArea) >= 0.5F) {
            iterator.remove()
          }
        }
      }
      return selectedBoxes
    }
  }
  
  /**
   * NMS uses the corner fields for the intersection and w and h for the areas.
   */
  data class DetectionResultBox(
    /** Corner coordinates */
    val x1: Float,
    val y1: Float,
    val x2: Float,
    val y2: Float,
    
    /** Center and size */
    val cx: Float,
    val cy: Float,
    val w: Float,
    val h: Float,
    
    /** Metadata */
    val cnf: Float,  // Confidence
    val cls: Int     // Class index
  )
}
