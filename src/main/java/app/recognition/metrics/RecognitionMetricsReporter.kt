/*
 * Gathers recognition metrics under a mutex, grouped by tracking timestamp, and sends them through
 * the recognizer API once nine distinct keys are filled. track() reuses the stored batch only
 * while its timestamp matches. Otherwise it starts a new one and drops the earlier partial values.
 * sendMetrics reads each typed value back by key, maps the image source, logs the stage durations
 * and posts the request.
 */
package app.recognition.metrics

import app.remote.api.RecognizerApi
import app.speedtest.model.ResultKey
import app.speedtest.model.TrackingTimestamp
import coin.identifier.core.api.model.request.RecognitionMetricsRequest
import coin.identifier.features.identification.data.model.ImageSource

class RecognitionMetricsReporter(
    private val recognitionRemoteApiManager: RecognizerApi,
) : RecognitionMetricsRemoteDataSource {

    /**
     * Serializes track calls so batch lookup, insertion and reset never interleave; sendMetrics
     * runs while it is held, so other callers suspend until the send completes.
     */
    private val scope = kotlinx.coroutines.sync.Mutex()
    /**
     * Null before the first call and after each completed send.
     */
    private var currentMetrics: Metrics? = null

    override suspend fun <T : Any?> track(
        ts: TrackingTimestamp,
        key: ResultKey<T>,
        value: T,
    ) {
        scope.lock()
        try {
            // A batch with a different timestamp is replaced, not sent.
            val metrics = currentMetrics
                ?.takeIf { it.trackingTs == ts }
                ?: Metrics(ts)

            metrics.values.apply {
                val logger = timber.log.Timber.Forest
                logger.tag("RecognitionMetrics")
                logger.d("addMetric: $key = $value")
                // Repeating a key overwrites its value, so the size does not grow.
                put(key, value)
            }

            currentMetrics = metrics
            // Once all nine metrics are collected, send them and start over
            if (metrics.values.size == 9) {
                sendMetrics(metrics)
                // If sendMetrics throws, this reset is skipped and the full batch stays stored,
                // while finally still releases the mutex.
                currentMetrics = null
            }
        } finally {
            scope.unlock(null)
        }
    }

    class Metrics(val trackingTs: TrackingTimestamp) {

        val values = mutableMapOf<ResultKey<*>, Any?>()

        /**
         * Unchecked cast: it relies on track having stored a value of the key's type.
         */
        operator fun <T : Any> get(key: ResultKey<T>): T {
            return values[key] as T
        }

        override fun toString(): String {
            return "$values"
        }
    }

    private suspend fun sendMetrics(m: Metrics) {
        val quality = m[ResultKey.QualityKey.INSTANCE]
        val src = m[ResultKey.SourceKey.INSTANCE]
        // Maps each of the three image sources one-to-one onto the request's source values.
        val rmSrc = when (src) {
            ImageSource.GALLERY -> RecognitionMetricsRequest.Source.GALLERY
            ImageSource.CAMERA -> RecognitionMetricsRequest.Source.CAMERA
            ImageSource.UNKNOWN -> RecognitionMetricsRequest.Source.UNKNOWN
        }
        val isCfDetected = m[ResultKey.CloudflareKey.INSTANCE]

        val startTimeMs = m[ResultKey.StartTimeKey.INSTANCE]
        val readyForUploadTimeMs = m[ResultKey.ReadyForUploadTimeKey.INSTANCE]
        val startResultTimeMs = m[ResultKey.StartResultTimeKey.INSTANCE]
        val gotResultTimeMs = m[ResultKey.GotResultTimeKey.INSTANCE]
        val wikiImageTimeMs = m[ResultKey.WikiImageTimeKey.INSTANCE]
        val resultIsDisplayedTimeMs = m[ResultKey.ResultIsDisplayedTimeKey.INSTANCE]

        val request = RecognitionMetricsRequest(
            quality = quality,
            source = rmSrc,
            isCloudflareDetected = isCfDetected,
            startTimestampMs = startTimeMs,
            readyForUploadTimestampMs = readyForUploadTimeMs,
            startResultTimestampMs = startResultTimeMs,
            gotResultTimestampMs = gotResultTimeMs,
            wikiImageTimestampMs = wikiImageTimeMs,
            resultIsDisplayedTimestampMs = resultIsDisplayedTimeMs,
        )

        val logger = timber.log.Timber.Forest
        logger.tag("RecognitionMetrics")
        // Durations are differences of successive timestamps, e.g. start 1000 and ready 1250 log
        // readyForUploadTime=250.
        logger.v(
            """
                sendMetrics
                src=$rmSrc
                quality=$quality
                readyForUploadTime=${readyForUploadTimeMs - startTimeMs}
                gotResultTime=${gotResultTimeMs - readyForUploadTimeMs}
                wikiImageTime=${wikiImageTimeMs - gotResultTimeMs}
                totalTime=${resultIsDisplayedTimeMs - startTimeMs}
                """
        )

        recognitionRemoteApiManager.sendRecognitionMetrics(m.trackingTs.milliseconds, request)
    }
}
