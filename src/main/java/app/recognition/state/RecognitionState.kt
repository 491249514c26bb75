/*
 * Models one recognition attempt as loading, success with its content or failure with its
 * throwable, each carrying a tracking timestamp.
 */
package app.recognition.state

import app.speedtest.model.RecognitionContent
import app.speedtest.model.TrackingTimestamp

sealed class RecognitionState {
    abstract val trackingTs: TrackingTimestamp

    /**
     * Loading can be built without a timestamp and then falls back to TrackingTimestamp(0).
     */
    data class Loading(
        override val trackingTs: TrackingTimestamp = TrackingTimestamp(0)
    ) : RecognitionState()

    data class Success(
        override val trackingTs: TrackingTimestamp,
        val recognitionContent: RecognitionContent
    ) : RecognitionState()

    data class Failure(
        override val trackingTs: TrackingTimestamp,
        val throwable: Throwable
    ) : RecognitionState()
}
