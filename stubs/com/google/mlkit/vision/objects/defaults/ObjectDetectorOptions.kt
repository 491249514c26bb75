// Stand-in for ML Kit object detection (not served by the registry): the detector options.
package com.google.mlkit.vision.objects.defaults

/**
 * The stub detector ignores these options and finds no object, unlike ML Kit's.
 */
class ObjectDetectorOptions private constructor(
    val detectorMode: Int,
    val multipleObjects: Boolean,
    val classification: Boolean,
) {
    class Builder {
        private var mode = STREAM_MODE
        private var multiple = false
        private var classify = false

        fun setDetectorMode(mode: Int): Builder = apply { this.mode = mode }

        fun enableMultipleObjects(): Builder = apply { multiple = true }

        fun enableClassification(): Builder = apply { classify = true }

        fun build(): ObjectDetectorOptions = ObjectDetectorOptions(mode, multiple, classify)
    }

    companion object {
        const val STREAM_MODE = 1
        const val SINGLE_IMAGE_MODE = 2
    }
}
