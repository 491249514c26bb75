package videoroutes

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/** VideoActivity's route (its VideoArgs): the explore content the video belongs to, if any, and the video id. */
@Serializable
data class VideoRoute(
    val contentId: String? = null,
    val videoId: String,
) : AccountPhotoOptionsArgs
