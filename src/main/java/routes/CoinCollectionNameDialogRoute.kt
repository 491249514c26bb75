/*
 * Serializable navigation route for the collection name dialog, carrying an optional current name
 * and an isNewName flag.
 */
package routes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinCollectionNameDialogRoute")
data class CoinCollectionNameDialogRoute(
    val currentName: String? = null,
    val isNewName: Boolean,
) : NavigationRoute {

    /**
     * Because isNewName has no default, this no-argument form supplies null and true.
     */
    constructor() : this(null, true)

    companion object
}
