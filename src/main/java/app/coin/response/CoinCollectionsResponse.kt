/*
 * Serializable top-level reply whose collections payload and ts value may both be null.
 */
package app.coin.response

import kotlinx.serialization.Serializable

@Serializable
data class CoinCollectionsResponse(
    val data: CoinCollectionsDataResponse?,
    val ts: String?
)
