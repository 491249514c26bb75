/*
 * Uploads a collection image, saves and fetches coin collections, and clears the whole yard on the
 * server.
 */
package app.remote.api

import request.CoinCollectionsRequest
import app.coin.response.CoinCollectionsResponse
import app.coin.response.ImageUploadResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface YardApi {
    @Multipart
    @POST("/images/collection")
    suspend fun uploadCollectionImage(@Part part: MultipartBody.Part): ImageUploadResponse

    @POST("/yard/collections")
    suspend fun saveYardCollections(@Body body: CoinCollectionsRequest): CoinCollectionsResponse

    @GET("/yard/collections")
    suspend fun getYardCollections(@Query("ts") timestamp: String?): CoinCollectionsResponse

    @DELETE("/yard/all")
    suspend fun clearYard()
}
