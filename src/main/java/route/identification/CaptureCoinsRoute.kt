/*
 * Navigation route to coin capture, carrying the capture source and an optional collection local
 * id that defaults to null.
 */
package route.identification

import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute

/**
 * The explicit serial name keeps the encoded type independent of this package.
 */
@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CaptureCoinsRoute")
data class CaptureCoinsRoute(
    val source: CaptureCoinSource,
    val collectionLocalIdToAdd: String? = null
) : NavigationRoute
