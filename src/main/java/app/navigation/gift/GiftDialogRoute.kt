/*
 * Serializable navigation route that opens the gift dialog and carries its GiftSource; SerialName
 * fixes the serialized type name.
 */
package app.navigation.gift

import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.gift.GiftSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("coin.identifier.core.navigation.route.gift.GiftDialogRoute")
data class GiftDialogRoute(
    val source: GiftSource,
) : NavigationRoute
