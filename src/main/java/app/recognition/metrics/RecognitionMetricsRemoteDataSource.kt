package app.recognition.metrics

import app.speedtest.model.ResultKey
import app.speedtest.model.TrackingTimestamp

/** Collects a recognition's timing metrics and sends them (RecognitionMetricsReporter). */
interface RecognitionMetricsRemoteDataSource {
    suspend fun <T : Any?> track(ts: TrackingTimestamp, key: ResultKey<T>, value: T)
}
