package route.identification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import navigation.Route

@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CoinIdentificationHistoryRoute")
data class CoinIdentificationHistoryRoute(
    val trackingId: Long,
) : Route
