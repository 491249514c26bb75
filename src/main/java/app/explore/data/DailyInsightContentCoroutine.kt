package app.explore.data

import app.data.model.DailyInsightContent
import coin.identifier.core.data.model.Lang
import remote.ObjectNotFoundException

internal suspend fun ExploreRepository.loadDailyInsight(contentId: String, selectedLang: Lang): Result<DailyInsightContent> {
    // Try to get the content from the local database first
    val localData = exploreDetailedContentLocalDataSource.getDailyInsightContent(contentId, selectedLang)
    if (localData != null) {
        return Result.success(localData)
    }

    // If the local database doesn't have the content, fetch it from the remote data source
    val localContent = exploreContentLocalDataSource.getContentById(contentId) ?: return Result.failure(ObjectNotFoundException(contentId))
    val result = remoteDataSource.getDailyInsight(contentId, localContent.ref, selectedLang)
    if (result.isSuccess) {
        // Keep the fetched content locally for this language
        exploreDetailedContentLocalDataSource.getDetailedContent(result.getOrThrow(), selectedLang)
    }
    // A failed remote result is returned unchanged and nothing is stored.
    return result
}
