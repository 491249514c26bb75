package videodetails

import app.requestkey.AccountPhotoOptionsArgs
import kotlinx.serialization.Serializable

/**
 * The video screen (VideoActivity) for an explore video: the content it belongs to and its YouTube id.
 */
@Serializable
data class VideoDetailsRoute(
    val contentId: String,
    val videoId: String,
) : AccountPhotoOptionsArgs
