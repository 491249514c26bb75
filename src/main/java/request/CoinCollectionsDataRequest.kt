/*
 * Wraps a list of collection requests under a collections key, forming the inner payload of
 * CoinCollectionsRequest.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.CoinCollectionsDataRequest")
data class CoinCollectionsDataRequest(
    val collections: List<CoinCollectionRequest>
)
