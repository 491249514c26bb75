package args

import kotlinx.serialization.Serializable

/**
 * The arguments VideoActivity reads from its intent (the video route's fields): the explore
 * content the video belongs to, null for a video opened from elsewhere, and the YouTube video id.
 */
@Serializable
data class VideoArgs(
    val contentId: String? = null,
    val videoId: String,
)
