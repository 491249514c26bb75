package content.update

import app.data.model.ExploreContent
import app.data.model.TalriFenContent
import coin.identifier.core.data.model.Lang
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ContentUpdateCoroutine(private val forceRefresh: Boolean,
    private val contentRepository: ContentRepositoryImpl,
    private val lang: Lang) {

    /**
     * Fetches content from a remote source, splits it by type and replaces the
     * locally stored content with it.
     *
     * Unless a refresh is forced, nothing is updated while the cache has not expired
     * and the stored content is already in the requested language. A failed fetch
     * is returned as a failure.
     */
    suspend operator fun invoke(): Result<Unit> {
        // The stored content is kept only when the cache is fresh and already in the requested
        // language, so a language change forces a fetch even with a fresh cache.
        if (!forceRefresh && !contentRepository.isCacheExpired()) {
            val contentLang = withContext(Dispatchers.IO) { contentRepository.getCurrentContentLang() }
            if (contentLang == lang) {
                return Result.success(Unit)
            }
        }

        val contentResult = contentRepository.remoteDataSource.getTalriFenContent(lang)
        if (contentResult.isFailure) {
            // exceptionOrNull() is non-null whenever isFailure is true, so this !! cannot throw.
            return Result.failure(contentResult.exceptionOrNull()!!)
        }

        val separatedContents = contentResult.getOrThrow()
        val exploreContents = mutableListOf<ExploreContent>()
        val detailsContents = mutableListOf<TalriFenContent>()
        for (content in separatedContents) {
            // Items of any other type are dropped and never stored.
            when (content) {
                is ExploreContent -> exploreContents.add(content)
                is TalriFenContent -> detailsContents.add(content)
            }
        }
        val newUpdateTimestamp = Calendar.getInstance().timeInMillis

        contentRepository.contentUpdateTsLocalDataSource.fetchRecordsSince(
            newUpdateTimestamp
        )
        contentRepository.exploreDetailedContentLocalDataSource.loadContentSettings()

        // Deletes and inserts run under the repository's refresh mutex, so other holders of that
        // lock never see the content half replaced.
        contentRepository.refreshMutex.withLock {
            // Stored rows with the incoming ids are removed before the new rows are inserted;
            // toSet drops duplicate ids.
            val articleIdsToDelete = exploreContents.map { it.contentId }.toSet()
            contentRepository.deleteStaleContents(articleIdsToDelete)
            val coinsCollectionIdsToDelete = detailsContents.map { it.contentId }.toSet()
            contentRepository.deleteStaleOfficialSets(coinsCollectionIdsToDelete)
            contentRepository.exploreContentLocalDataSource.insertContents(exploreContents)
            contentRepository.talriFenLocalDataSource.saveContents(detailsContents)
        }
        return Result.success(Unit)
    }
}
