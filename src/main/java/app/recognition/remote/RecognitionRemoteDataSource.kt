/*
 * Declares the remote recognition calls: two warm-up variants, a network speed check whose figures
 * are later passed into the config request, and fetches of the recognition config and the
 * recognized coin content. The config and content fetches report their outcome as a Result.
 */
package app.recognition.remote

import app.speedtest.model.RecognitionContent
import app.speedtest.model.SpeedTestResults
import app.speedtest.model.TrackingTimestamp
import camera.resolution.CameraInfo
import coin.identifier.core.data.model.Lang
import coin.identifier.features.identification.data.model.RecognitionConfig
import recognition.RecognitionState

/** The recognition service's calls that RecognitionRepositoryImpl makes. */
interface RecognitionRemoteDataSource {
    suspend fun warmUp(trackingTimestamp: TrackingTimestamp)

    suspend fun warmUp(state: RecognitionState.Remote)

    /**
     * speedTestStatus receives the measured network figure once it is known.
     */
    suspend fun detectSpeed(speedTestStatus: (Long) -> Unit): SpeedTestResults

    suspend fun getRecognitionConfig(
        trackingTimestamp: TrackingTimestamp,
        appVersion: String,
        speedTest: SpeedTestResults,
        cameraResolution: CameraInfo?,
    ): Result<RecognitionConfig>

    suspend fun getCoinContent(
        trackingTimestamp: TrackingTimestamp,
        state: RecognitionState.Remote,
        needPreviews: Boolean,
        language: Lang,
    ): Result<RecognitionContent>
}
