/*
 * Deserializes a search article entry that carries only a nullable price.
 */
package coin.identifier.core.api.model.response

import kotlinx.serialization.Serializable

@Serializable
data class SearchItemArticleResponse(
    val price: CoinInfoPriceResponse?
)
