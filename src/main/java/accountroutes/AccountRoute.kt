package accountroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The account screen (account.settings.AccountFragment): the user card and the settings list. */
@Serializable
data object AccountRoute : AccountPhotoOptionsArgs
