/*
 * Keeps the locally stored explore content in step with remote data. On construction it starts a
 * background job on the IO dispatcher that fills an empty content store with embedded English
 * content, holding refreshMutex while it does so. fetchContent hands this repository to a
 * ContentUpdateCoroutine and invokes it on IO. Whether the cache is fresh depends on a stored
 * timestamp plus a 12-hour lifetime.
 */
package content.update

import app.explore.ExploreContentSource
import app.explore.datasource.ExploreDetailedContentDataSource
import app.explore.storage.SyncDataSource
import app.explore2.ExploreContentDataSource
import app.talrifen.TalriFenLocalDataSource
import coin.identifier.core.data.model.Lang
import explore.data.mapping.ExploreDataSource
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ContentRepositoryImpl(
    scope: CoroutineScope,
    internal val remoteDataSource: ExploreDataSource,
    internal val contentUpdateTsLocalDataSource: SyncDataSource,
    internal val exploreContentLocalDataSource: ExploreContentDataSource,
    internal val exploreDetailedContentLocalDataSource: ExploreDetailedContentDataSource,
    private val exploreEmbeddedContentLocalDataSource: ExploreContentSource,
    internal val talriFenLocalDataSource: TalriFenLocalDataSource
) : ContentRepository {
    internal val refreshMutex = Mutex()

    init {
        scope.launch(Dispatchers.IO) {
            refreshContent()
        }
    }

    override suspend fun fetchContent(forceRefresh: Boolean, lang: Lang): Result<*> {
        return withContext(Dispatchers.IO) {
            ContentUpdateCoroutine(forceRefresh, this@ContentRepositoryImpl, lang)()
        }
    }

    internal suspend fun getCurrentContentLang(): Lang? = withContext(Dispatchers.IO) {
        exploreContentLocalDataSource.getCurrentContentLang()
    }

    // Removes stored contents whose ids are not in actualIds.
    internal suspend fun deleteStaleContents(actualIds: Set<String>) {
        // Set difference of stored ids minus actual ids. For example, stored {a, b, c} with actual
        // {a, c} leaves {b} to remove.
        val staleIds = exploreContentLocalDataSource.observeContents().toSet() - actualIds
        if (staleIds.isEmpty()) return
        exploreContentLocalDataSource.removeContents(staleIds)
    }

    // Removes stored official sets whose ids are not in actualIds.
    internal suspend fun deleteStaleOfficialSets(actualIds: Set<String>) {
        // Only the first emission of the flow is read, so this works on a one-time snapshot of the
        // stored official sets.
        val staleIds = talriFenLocalDataSource.observeAllContents().first().map { it.contentId }.toSet() - actualIds
        if (staleIds.isEmpty()) return
        talriFenLocalDataSource.deleteTalriFenIds(staleIds)
    }

    internal suspend fun isCacheExpired(): Boolean {
        val lastUpdateTimeStamp = contentUpdateTsLocalDataSource.fetchRecords()
        // Expired when no timestamp is stored, or when the timestamp plus 12 hours is earlier than
        // now. For a stamp at 08:00, 20:00 still counts as fresh because the test is >=, while
        // 20:01 counts as expired.
        return !(lastUpdateTimeStamp != null &&
                (lastUpdateTimeStamp + CACHE_TTL_MILLIS) >= Calendar.getInstance().timeInMillis)
    }

    // Fills an empty content store with the embedded English contents.
    private suspend fun refreshContent() {
        refreshMutex.withLock {
            // DEFAULT_FLAG is 0, so seeding only happens when the store is empty. The size check
            // and the insert both run under the lock.
            if (exploreContentLocalDataSource.observeContents().size == DEFAULT_FLAG) {
                val fallBack = exploreEmbeddedContentLocalDataSource.loadExploreContent(Lang.EN)
                // An empty embedded set leaves the store untouched.
                if (fallBack.isNotEmpty()) {
                    exploreContentLocalDataSource.insertContents(fallBack)
                }
            }
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
        private val CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(12)
    }
}
