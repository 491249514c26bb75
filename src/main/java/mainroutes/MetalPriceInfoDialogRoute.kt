package mainroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The metal price explanation (SolneVexInfoDialog), opened from a metal price on the home tab. */
@Serializable
data object MetalPriceInfoDialogRoute : NavigationRoute
