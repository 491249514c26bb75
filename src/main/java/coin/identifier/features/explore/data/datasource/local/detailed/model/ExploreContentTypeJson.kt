package coin.identifier.features.explore.data.datasource.local.detailed.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The kind of a linked explore item in the file cache. */
@Serializable
enum class ExploreContentTypeJson {
    @SerialName("blog_video") BLOG_VIDEO,
    @SerialName("daily_insight") DAILY_INSIGHT,
}
