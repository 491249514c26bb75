/*
 * Serializable wrapper around the list of collections, which itself cannot be null.
 */
package app.coin.response

import kotlinx.serialization.Serializable

@Serializable
data class CoinCollectionsDataResponse(
    val collections: List<CoinCollectionResponse>
)
