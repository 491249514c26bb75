/*
 * Loads a wiki page from a caller-supplied address and looks up wiki references for a request
 * body.
 */
package app.remote.api

import request.WikiRefRequest
import coin.identifier.core.api.model.response.CoinInfoWikiResponse
import annotations.TokenRequired
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface WikiApi {
    /**
     * Returns Unit, so the response body is discarded.
     */
    @TokenRequired
    @GET
    suspend fun loadWikiPage(@Url url: String)

    @POST("/content/wikiRef")
    suspend fun findWikiRefs(@Body body: WikiRefRequest): List<CoinInfoWikiResponse>
}
