/*
 * Holds the millisecond timestamps of one recognition's stages (start, ready for upload, result
 * requested and received, wiki image, result shown), together with quality, photo source and a
 * Cloudflare flag. Every field is nullable, and most go out under snake_case names.
 */
package coin.identifier.core.api.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Timings of one recognition, sent to /recognizer/metric (RecognitionMetricsReporter).
 */
@Serializable
data class RecognitionMetricsRequest(
    val quality: Int?,
    val source: Source?,
    @SerialName("cf_detected") val isCloudflareDetected: Boolean?,
    @SerialName("start_ts") val startTimestampMs: Long?,
    @SerialName("ready_for_upload_ts") val readyForUploadTimestampMs: Long?,
    @SerialName("start_result_ts") val startResultTimestampMs: Long?,
    @SerialName("got_result_ts") val gotResultTimestampMs: Long?,
    @SerialName("wiki_image_ts") val wikiImageTimestampMs: Long?,
    @SerialName("result_displayed_ts") val resultIsDisplayedTimestampMs: Long?,
) {
    /**
     * Source values travel as lower-case names.
     */
    @Serializable
    enum class Source {
        @SerialName("gallery") GALLERY,
        @SerialName("camera") CAMERA,
        @SerialName("unknown") UNKNOWN,
    }
}
