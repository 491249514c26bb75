package mainroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The main screen (MainFragment: the Home and My coins tabs and the camera button). */
@Serializable
@SerialName("coin.identifier.core.navigation.route.main.MainRoute")
data object MainRoute : NavigationRoute
