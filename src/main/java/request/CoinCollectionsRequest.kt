/*
 * Top-level collections request whose data may be null, so no collections payload is sent.
 */
package request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.api.model.request.CoinCollectionsRequest")
data class CoinCollectionsRequest(
    val data: CoinCollectionsDataRequest?
)
