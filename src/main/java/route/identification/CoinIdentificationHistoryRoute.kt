/*
 * Serializable navigation route to the identification history, selected by a numeric tracking id.
 */
package route.identification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CoinIdentificationHistoryRoute")
data class CoinIdentificationHistoryRoute(
    val trackingId: Long,
) : NavigationRoute
