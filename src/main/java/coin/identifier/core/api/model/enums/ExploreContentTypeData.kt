/*
 * Maps the explore feed's content-kind strings onto entries, each matched by its lower-case
 * SerialName.
 */
package coin.identifier.core.api.model.enums

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of an explore content item.
 */
@Serializable
enum class ExploreContentTypeData {
    @SerialName("daily_insight") DAILY_INSIGHT,
    @SerialName("blog_video") BLOG_VIDEO,
    @SerialName("official_set") OFFICIAL_SET,
    @SerialName("unknown") UNKNOWN,
}
