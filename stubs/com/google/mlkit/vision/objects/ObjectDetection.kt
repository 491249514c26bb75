// Stand-in for ML Kit object detection (com.google.mlkit:object-detection), which the registry does not serve.
// Its detector holds no model and decodes none, so it finds no object in any image; callers then go on with the
// whole image (the coin crop falls back to no crop region).
package com.google.mlkit.vision.objects

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions
import java.io.Closeable

object ObjectDetection {
    @JvmStatic
    fun getClient(options: ObjectDetectorOptions): ObjectDetector = NoModelObjectDetector(options)
}

interface ObjectDetector : Closeable {
    fun process(image: InputImage): Task<List<DetectedObject>>
}

class DetectedObject(val boundingBox: Rect, val trackingId: Int?, val labels: List<String>)

private class NoModelObjectDetector(val options: ObjectDetectorOptions) : ObjectDetector {
    @Volatile
    private var closed = false

    override fun process(image: InputImage): Task<List<DetectedObject>> =
        if (closed) Tasks.forException(IllegalStateException("This detector is already closed!"))
        else Tasks.forResult(emptyList())

    override fun close() {
        closed = true
    }
}
