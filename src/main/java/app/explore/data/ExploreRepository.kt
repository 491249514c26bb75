/*
 * Serves explore content from local data sources, running each suspend call on the IO dispatcher
 * through withContext and each observed Flow's upstream on IO through flowOn. Lookups by id, by
 * page and type, and of the whole store all come from the local content source, while the
 * per-language load wraps loadDailyInsight in a Result. Deleting removes the id from the local
 * content store and then calls the detailed-content source. observeContentTypes merges one
 * first-page stream per type into a single list.
 */
package app.explore.data

import explore.ExploreContentReadStatusRepository
import app.data.model.ExploreContent
import app.explore.datasource.ExploreDetailedContentDataSource
import explore.data.mapping.ExploreDataSource as ExploreRemoteDataSource
import app.explore2.ExploreContentDataSource
import coin.identifier.core.data.model.Lang
import coin.identifier.features.explore.data.model.ExploreContentType
import kotlin.enums.EnumEntries
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

internal class ExploreRepository(
    val remoteDataSource: ExploreRemoteDataSource,
    val exploreContentLocalDataSource: ExploreContentDataSource,
    val exploreDetailedContentLocalDataSource: ExploreDetailedContentDataSource,
) : ExploreContentRepository, ExploreContentReadStatusRepository {

    override suspend fun fetchContent(id: String) =
        withContext(Dispatchers.IO) {
            exploreContentLocalDataSource.getContentById(id)
        }

    override suspend fun fetchContentForLang(id: String, lang: Lang) =
        withContext(Dispatchers.IO) {
            // getOrThrow inside runCatching turns a failed Result back into a caught failure, so
            // the caller gets a Result whether loadDailyInsight returns a failure or throws.
            runCatching { loadDailyInsight(id, lang).getOrThrow() }
        }

    override suspend fun deleteContent(id: String) {
        withContext(Dispatchers.IO) {
            exploreContentLocalDataSource.removeContents(setOf(id))
            exploreDetailedContentLocalDataSource.loadContentSettings()
        }
    }

    override fun observeContentTypes(
        contentTypes: EnumEntries<ExploreContentType>,
    ): Flow<List<ExploreContent>> {
        // combine emits only after every type's flow has emitted once. Each emission keeps the
        // first item of each page and drops the types whose page is empty, so three types with one
        // empty page give a list of two items.
        return combine(
            contentTypes.map { contentType ->
                // Only the first page of every content type is observed
                observeContentByType(1, contentType).map { contents -> contents.firstOrNull() }
            }
        ) { latest -> latest.filterNotNull() }
    }

    override fun observeContentByType(page: Int, contentType: ExploreContentType): Flow<List<ExploreContent>> =
        exploreContentLocalDataSource.getContentPage(
            page,
            contentType,
        ).flowOn(Dispatchers.IO)

    override fun observeContents(): Flow<List<ExploreContent>> =
        exploreContentLocalDataSource.getContentStore().flowOn(Dispatchers.IO)

    override suspend fun markAsRead(contentId: String) = markExploreContentAsRead(contentId)
}
