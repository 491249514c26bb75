/*
 * Loads explore content for a language and fetches daily insight data from a caller-supplied
 * address.
 */
package app.remote.api

import coin.identifier.core.api.model.response.ContentResponse
import app.coin.response.DailyInsightResponse
import annotations.TokenRequired
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface ExploreApi {
    @GET("/content/explore/all/{lang}")
    suspend fun getExploreContent(@Path("lang") lang: String): ContentResponse

    @TokenRequired
    @GET
    suspend fun fetchExploreByUrl(@Url url: String): DailyInsightResponse
}
