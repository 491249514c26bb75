package accountroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The account screen (account.settings.AccountFragment): the user card and the settings list. */
@Serializable
data object AccountRoute : NavigationRoute
