/*
 * Describes one coin collection for kotlinx.serialization: a required id and records list, plus
 * optional title and creation time.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.CoinCollectionRequest")
data class CoinCollectionRequest(
    val id: String,
    val title: String? = null,
    @SerialName("created_at") val createdAt: Long? = null,
    val records: List<CoinCollectionRecordRequest>
)
