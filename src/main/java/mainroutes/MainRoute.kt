package mainroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The main shell (MainFragment); its serial name as app.lazy.LazyProvider gives it. */
@Serializable
@SerialName("coin.identifier.core.navigation.route.main.MainRoute")
data object MainRoute : AccountPhotoOptionsArgs
