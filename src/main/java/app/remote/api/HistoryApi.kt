/*
 * Posts a history request and receives recent recognition history entries as a list.
 */
package app.remote.api

import request.HistoryResentsRequest
import coin.identifier.core.api.model.response.RecognitionHistoryResponse
import retrofit2.http.Body
import retrofit2.http.POST

// API contract for the recent history endpoint.
interface HistoryApi {
    /**
     * The request travels in the body, so this is a POST rather than a GET.
     */
    @POST("/history/resents")
    suspend fun getRecentHistory(@Body request: HistoryResentsRequest): List<RecognitionHistoryResponse>
}
