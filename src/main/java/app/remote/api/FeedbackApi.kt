package app.remote.api

import request.UserFeedbackRequest
import retrofit2.http.Body
import retrofit2.http.POST

// API contract for the recognition feedback endpoint.
interface FeedbackApi {
    /**
     * Returns Unit, and a non-2xx response throws HttpException.
     */
    @POST("/feedback/recognition")
    suspend fun sendFeedback(@Body request: UserFeedbackRequest)
}
