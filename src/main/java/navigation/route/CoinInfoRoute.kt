/*
 * Serializable navigation route that opens coin info for one server coin, optionally with a
 * collection id to add into and a local collection-entry id. Equality, hash and text form are
 * written by hand over all four fields, so two routes with the same values compare equal.
 */
package navigation.route

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import kotlinx.serialization.Serializable

@Serializable
class CoinInfoRoute(val source: CoinInfoSource, val coinServerObjectId: String, val collectionIdToAdd: String?, val coinInCollectionLocalId: String? = null) : NavigationRoute {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinInfoRoute) return false
        if (source != other.source) return false
        if (coinServerObjectId != other.coinServerObjectId) return false
        if (collectionIdToAdd != other.collectionIdToAdd) return false
        if (coinInCollectionLocalId != other.coinInCollectionLocalId) return false
        return true
    }
    override fun hashCode(): Int {
        // Each field folds in with the usual multiplier of 31, over the same fields that equals
        // compares.
        var result = source.hashCode()
        result = 31 * result + coinServerObjectId.hashCode()
        // A null optional id adds 0, so routes whose ids are both null still hash alike.
        result = 31 * result + (collectionIdToAdd?.hashCode() ?: 0)
        result = 31 * result + (coinInCollectionLocalId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "CoinInfoRoute(source=${source}, coinServerObjectId=${coinServerObjectId}, collectionIdToAdd=${collectionIdToAdd}, coinInCollectionLocalId=${coinInCollectionLocalId})"
}
