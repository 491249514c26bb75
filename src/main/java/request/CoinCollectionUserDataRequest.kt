/*
 * Holds user-entered details of a collected coin, with every field nullable, for serialization
 * under snake_case keys.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The grade property is read from and written to the sheldon_scale key, not grade.
 */
@Serializable
@SerialName("coin.identifier.core.api.model.request.CoinCollectionUserDataRequest")
data class CoinCollectionUserDataRequest(
    val name: String?,
    val year: Int?,
    @SerialName("market_value") val marketValue: Double?,
    @SerialName("market_value_currency_code") val marketValueCurrencyCode: String?,
    @SerialName("sheldon_scale") val grade: String?,
    @SerialName("acquire_date") val acquireDate: Long?,
    val note: String?,
    val photos: List<String>?,
)
