package videoroutes

import app.requestkey.NavigationRoute
import kotlinx.serialization.Serializable

/**
 * The video screen (VideoActivity, an activity destination of MainActivity's graph): the explore
 * content the video belongs to, null for a video opened from elsewhere (the coin details), and the
 * YouTube video id. VideoActivity reads these fields back from its intent.
 */
@Serializable
data class VideoRoute(
    val contentId: String? = null,
    val videoId: String,
) : NavigationRoute
