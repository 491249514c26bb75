/*
 * Navigation route to an identification result, carrying image ids for both coin sides, an
 * optional collection id, and an optional test error type.
 */
package route.identification

import coin.identifier.core.navigation.route.identification.IdentificationTestErrorType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CoinIdentificationResultRoute")
data class CoinIdentificationResultRoute(
    val coinObverseImageId: Long,
    val coinReverseImageId: Long,
    val collectionIdToAdd: String?,
    val testErrorType: IdentificationTestErrorType? = null,
) : NavigationRoute
