package collectionroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The camera for the user's own photo of a coin in a collection; its photo goes on to the crop screen. */
@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.CaptureUserPhotoRoute")
object CaptureUserPhotoRoute : NavigationRoute
