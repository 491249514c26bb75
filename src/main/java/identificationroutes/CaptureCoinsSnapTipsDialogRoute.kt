package identificationroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The capture screen's snap tips sheet. */
@Serializable
@SerialName("coin.identifier.core.navigation.route.identification.CaptureCoinsSnapTipsDialogRoute")
data object CaptureCoinsSnapTipsDialogRoute : NavigationRoute
