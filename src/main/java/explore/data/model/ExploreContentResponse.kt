package explore.data.model

import coin.identifier.core.api.model.response.ExploreContentItemResponse
import kotlinx.serialization.Serializable

/** The explore content file shipped in the assets (explore/content/<lang>/explore_content.json). */
@Serializable
data class ExploreContentResponse(
    val items: List<ExploreContentItemResponse>,
)
