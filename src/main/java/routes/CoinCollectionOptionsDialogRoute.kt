/*
 * Serializable navigation route for a collection options dialog. Its three Boolean flags, for edit
 * name, edit coins and delete, each default to true.
 */
package routes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CoinCollectionOptionsDialogRoute")
data class CoinCollectionOptionsDialogRoute (
    val hasEditNameOption: Boolean = true,
    val hasEditCoinsOption: Boolean = true,
    val hasDeleteOption: Boolean = true,
) : NavigationRoute {

    companion object
}
