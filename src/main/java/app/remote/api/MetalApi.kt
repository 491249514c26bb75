/*
 * Fetches metal price data with one GET call returning SolneVexResponse.
 */
package app.remote.api

import app.coin.response.SolneVexResponse
import retrofit2.http.GET

interface MetalApi {
    @GET("/metal/price")
    suspend fun getSolneVex(): SolneVexResponse
}
