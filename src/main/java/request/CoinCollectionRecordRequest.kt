/*
 * Serializable collection record; SerialName maps each property to its snake_case JSON key, and
 * tracking id, timestamp, both user images and user data may be null.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CoinCollectionRecordRequest(
    @SerialName("id") val id: String,
    @SerialName("coin_id") val coinId: String,
    @SerialName("tracking_id") val trackingId: Long?,
    @SerialName("added_at") val addedAt: Long?,
    @SerialName("user_obv") val userObverseImage: String?,
    @SerialName("user_rev") val userReverseImage: String?,
    @SerialName("user_data") val userData: CoinCollectionUserDataRequest?,
) {
    companion object
}
