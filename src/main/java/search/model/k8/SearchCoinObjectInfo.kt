/*
 * Describes one coin in search results, where most fields are nullable or defaulted.
 */
package search.model.k8

import app.coin.model.Measurement
import coin.identifier.core.data.model.ObjectType
import coin.identifier.core.data.model.coin.CoinGroup

/**
 * groups defaults to null rather than empty, so readers may get either case.
 */
data class SearchCoinObjectInfo(
    val serverObjectId: String = "",
    val name: String? = null,
    val obverseImage: String? = null,
    val type: ObjectType = ObjectType.UNKNOWN,
    val groups: List<CoinGroup>? = null,
    val price: Measurement? = null,
)
