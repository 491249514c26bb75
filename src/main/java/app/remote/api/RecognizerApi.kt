/*
 * Fetches recognizer configuration, reports recognition metrics and cancels recognition; every
 * call sends a timestamp in the x-recognition-ts header.
 */
package app.remote.api

import request.RecognitionConfigRequest
import coin.identifier.core.api.model.request.RecognitionMetricsRequest
import coin.identifier.core.api.model.response.RecognitionConfigResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

// API contract for recognizer backend endpoints.
interface RecognizerApi {
    @POST("/recognizer/config")
    suspend fun getRecognitionConfig(
        @Header("x-recognition-ts") ts: Long,
        @Body body: RecognitionConfigRequest
    ): RecognitionConfigResponse

    /**
     * Returns no body, so a failed response shows up only as an exception from the suspend call.
     */
    @POST("/recognizer/metric")
    suspend fun sendRecognitionMetrics(
        @Header("x-recognition-ts") ts: Long,
        @Body body: RecognitionMetricsRequest
    )

    /**
     * Cancel carries only the timestamp header and no body.
     */
    @POST("/recognizer/cancel")
    suspend fun cancelRecognition(@Header("x-recognition-ts") ts: Long)
}
