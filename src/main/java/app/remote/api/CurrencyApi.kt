/*
 * Fetches currency rates with one GET call, parsed into CurrencyRatesResponse.
 */
package app.remote.api

import app.coin.response.CurrencyRatesResponse
import retrofit2.http.GET

interface CurrencyApi {
    @GET("/currency/rate")
    suspend fun getCurrencyRate(): CurrencyRatesResponse
}
