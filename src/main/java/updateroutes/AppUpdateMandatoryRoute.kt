package updateroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The mandatory update screen (AppUpdateMandatoryDialogFragment); its serial name as app.home.TypeTokenSupplier gives it. */
@Serializable
@SerialName("coin.identifier.core.navigation.route.app_update.AppUpdateMandatoryRoute")
data object AppUpdateMandatoryRoute : NavigationRoute
