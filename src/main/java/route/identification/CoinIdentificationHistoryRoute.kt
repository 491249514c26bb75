package route.identification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.AccountPhotoOptionsArgs

@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CoinIdentificationHistoryRoute")
data class CoinIdentificationHistoryRoute(
    val trackingId: Long,
) : AccountPhotoOptionsArgs
