/*
 * Holds one daily insight article: a title, optional images and texts, extra sections of title,
 * text and image, and links to more explore items.
 */
package app.data.model

data class DailyInsightContent(
    val id: String,
    val title: String,
    val cellImageId: String?,
    val fullArticleImageId: String?,
    val introductoryText: String?,

    val mainText: String?,
    val additionalContent: List<AdditionalContent>,

    val finalText: String?,

    val exploreMore: List<ExploreMoreContent>
) {
    data class AdditionalContent(
        val title: String?,
        val text: String?,
        val imageId: String?
    )
}
