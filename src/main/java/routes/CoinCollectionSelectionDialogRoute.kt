/*
 * Serializable dialog route whose collection id and coin count both default to null, so it can be
 * built without arguments.
 */
package routes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinCollectionSelectionDialogRoute")
data class CoinCollectionSelectionDialogRoute(
    val currentCollectionLocalId: String? = null,
    val coinsCount: Int? = null,
) : NavigationRoute {

    companion object
}
