/*
 * Serializable user-entered details for one coin, with every field nullable.
 */
package app.coin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CoinCollectionUserDataResponse(
    val name: String?,
    val year: Int?,
    @SerialName("market_value") val marketValue: Double?,
    @SerialName("market_value_currency_code") val marketValueCurrencyCode: String?,
    @SerialName("sheldon_scale") val grade: String?,
    @SerialName("acquire_date") val acquireDate: Long?,
    val note: String?,
    val photos: List<String>?
)
