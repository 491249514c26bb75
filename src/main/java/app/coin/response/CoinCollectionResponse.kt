/*
 * Serializable form of one coin collection, holding its records; the title and creation time may
 * both be null.
 */
package app.coin.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CoinCollectionResponse(
    val id: String,
    val title: String?,
    @SerialName("created_at") val createdAt: Long?,
    val records: List<CoinCollectionRecordResponse>
)
