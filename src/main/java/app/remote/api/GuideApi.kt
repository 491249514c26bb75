/*
 * Requests the gift guide URL for the language sent as the lang query parameter.
 */
package app.remote.api

import app.coin.response.GiftUrlResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface GuideApi {
    @GET("/content/guide/gift")
    suspend fun getGiftGuide(@Query("lang") lang: String): GiftUrlResponse
}
