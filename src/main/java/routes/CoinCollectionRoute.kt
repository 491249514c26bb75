/*
 * Serializable navigation route that points to one collection by its local id and a
 * CoinCollectionType.
 */
package routes

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized name is fixed here, so it stays the same if the class moves out of the routes
 * package.
 */
@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinCollectionRoute")
data class CoinCollectionRoute(
    val collectionLocalId: String,
    val type: CoinCollectionType
) : NavigationRoute {

    companion object
}
