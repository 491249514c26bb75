/*
 * Converts a daily insight response into DailyInsightContent, using empty values for a missing
 * title or missing lists instead of failing. A missing id is the one hard failure here: it throws
 * NullPointerException, which the repository's mapCatching turns into a failed Result.
 */
package explore.data.mapping

import app.coin.response.DailyInsightResponse
import app.data.model.DailyInsightContent
import app.data.model.ExploreMoreContent

/**
 * Explore-more links that lack an id or a usable type are dropped one at a time, so one bad link
 * does not discard the whole insight.
 */
fun DailyInsightResponse.toDailyInsight(): DailyInsightContent {
    return DailyInsightContent(
        id = id ?: throw NullPointerException("DailyInsightResponse.id is null"),
        title = title ?: "",
        cellImageId = cellImageId,
        fullArticleImageId = fullArticleImageId,
        introductoryText = introductoryText,
        mainText = mainText,
        additionalContent = additionalContent?.map { additionalContent ->
            DailyInsightContent.AdditionalContent(
                title = additionalContent.title,
                text = additionalContent.text,
                imageId = additionalContent.imageId
            )
        } ?: emptyList(),
        finalText = finalText,
        exploreMore = exploreMore?.mapNotNull { exploreMoreContent ->
            ExploreMoreContent(
                contentId = exploreMoreContent.contentId ?: return@mapNotNull null,
                contentType = exploreMoreContent.contentType?.toExploreContentType() ?: return@mapNotNull null
            )
        } ?: emptyList(),
    )
}
