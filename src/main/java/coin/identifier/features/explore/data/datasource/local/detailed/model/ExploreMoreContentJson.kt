package coin.identifier.features.explore.data.datasource.local.detailed.model

import kotlinx.serialization.Serializable

/** A link from a cached daily insight to other explore content. */
@Serializable
data class ExploreMoreContentJson(
    val contentId: String,
    val contentType: ExploreContentTypeJson,
)
