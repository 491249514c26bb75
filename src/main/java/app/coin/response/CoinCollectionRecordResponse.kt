/*
 * Maps one saved coin-collection record from JSON, renaming snake_case keys such as coin_id to
 * camelCase properties. Only id and coinId must be non-null; the rest accept null.
 */
package app.coin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.response.CoinCollectionRecordResponse")
data class CoinCollectionRecordResponse(
    val id: String,
    @SerialName("coin_id") val coinId: String,
    @SerialName("tracking_id") val trackingId: Long?,
    @SerialName("added_at") val addedAt: Long?,
    @SerialName("user_obv") val userObverseImage: String?,
    @SerialName("user_rev") val userReverseImage: String?,
    @SerialName("user_data") val userData: CoinCollectionUserDataResponse?
)
