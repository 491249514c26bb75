package collectionroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The sheet that asks how to add a coin to a collection: by search or by camera. */
@Serializable
@SerialName("coin.identifier.core.navigation.route.collections.AddCoinOptionsDialogRoute")
object AddCoinOptionsDialogRoute : NavigationRoute
