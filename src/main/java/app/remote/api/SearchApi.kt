/*
 * Posts search queries over all content or within one group; both calls are marked
 * @SignatureRequired and return SearchResponse.
 */
package app.remote.api

import request.SearchGroupRequest
import request.SearchRequest
import coin.identifier.core.api.model.response.SearchResponse
import annotations.SignatureRequired
import retrofit2.http.Body
import retrofit2.http.POST

interface SearchApi {
    @SignatureRequired
    @POST("/content/search/all")
    suspend fun searchAll(@Body body: SearchRequest): SearchResponse

    @SignatureRequired
    @POST("/content/search/group")
    suspend fun searchGroup(@Body body: SearchGroupRequest): SearchResponse
}
