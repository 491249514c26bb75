/*
 * Holds the arguments for a coin user-data destination as a serializable navigation route. The
 * explicit @SerialName fixes the name kotlinx.serialization records for this class, so that name
 * does not follow the routes package.
 */
package routes

import coin.identifier.core.navigation.route.collections.AddCoinSource
import coin.identifier.core.navigation.route.collections.CoinUserDataMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

/**
 * Only mode and coinServerObjectId must be passed in; source defaults to COIN_INFO, and every
 * other field defaults to null.
 */
@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinUserDataRoute")
data class CoinUserDataRoute(
    val mode: CoinUserDataMode,
    val source: AddCoinSource = AddCoinSource.COIN_INFO,
    val coinServerObjectId: String,
    val coinInCollectionLocalId: String? = null,
    val collectionIdToAdd: String? = null,
    val trackingId: Long? = null,
    val userObverseImageId: Long? = null,
    val userReverseImageId: Long? = null,
) : NavigationRoute
