package accountroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/** The profile editor (editprofile.EditProfileFragment), opened from the account screen's user card. */
@Serializable
data object EditProfileRoute : NavigationRoute
