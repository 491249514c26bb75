package coin.identifier.features.explore.data.datasource.local.detailed.model

import kotlinx.serialization.Serializable

/** A daily insight as the explore file cache stores it (one JSON file per content id and language). */
@Serializable
data class DailyInsightContentJson(
    val id: String,
    val title: String?,
    val cellImageId: String?,
    val fullArticleImageId: String?,
    val introductoryText: String?,
    val mainText: String?,
    val additionalContent: List<AdditionalContentJson>?,
    val finalText: String?,
    val exploreMore: List<ExploreMoreContentJson>?,
) {
    @Serializable
    data class AdditionalContentJson(
        val title: String?,
        val text: String?,
        val imageId: String?,
    )
}
