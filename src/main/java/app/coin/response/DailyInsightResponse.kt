/*
 * Holds a serializable daily insight article with its text sections, image ids, extra content
 * blocks and explore-more links, and every field is nullable.
 */
package app.coin.response

import kotlinx.serialization.Serializable

@Serializable
data class DailyInsightResponse(
    val id: String?,
    val title: String?,
    val cellImageId: String?,
    val fullArticleImageId: String?,
    val introductoryText: String?,
    val mainText: String?,
    val additionalContent: List<AdditionalContentResponse>?,
    val finalText: String?,
    val exploreMore: List<ExploreMoreResponse>?,
) {
    /**
     * Each extra block of the article can carry its own optional image.
     */
    @Serializable
    data class AdditionalContentResponse(
        val title: String?,
        val text: String?,
        val imageId: String?
    )
}
