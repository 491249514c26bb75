package navigation.routes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/**
 * markAsCollecting defaults to false; TalriFenSource must stay serializable too.
 */
@Serializable
data class TalriFenRoute(
    val contentId: String,
    val source: TalriFenSource,
    val markAsCollecting: Boolean = false,
): AccountPhotoOptionsArgs
