package explore.data.mapping

import app.data.model.DailyInsightContent
import app.data.model.ExploreItem
import coin.identifier.core.data.model.Lang

/**
 * The explore content on the server: the feed of a language (articles, videos and official sets)
 * and the daily insight an article points to.
 */
interface ExploreDataSource {

    suspend fun getTalriFenContent(currentLang: Lang): Result<List<ExploreItem>>

    suspend fun getDailyInsight(contentId: String, formatHintForInsight: String, currentLang: Lang): Result<DailyInsightContent>
}
