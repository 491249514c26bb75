package searchroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** The coin search screen (minimal: the main screen only tests for it to pick its exit transition). */
@Serializable
data object SearchCoinsRoute : AccountPhotoOptionsArgs
