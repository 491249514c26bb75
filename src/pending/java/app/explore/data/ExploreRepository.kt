package app.explore.data

import app.core.repository.ExploreContentReadStatusRepository
import app.data.model.ExploreContent
import app.explore.datasource.ExploreDetailedContentDataSource
import app.explore.remote.ExploreRemoteDataSource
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
    private val remoteDataSource: ExploreRemoteDataSource,
    private val exploreContentLocalDataSource: ExploreContentDataSource,
    private val exploreDetailedContentLocalDataSource: ExploreDetailedContentDataSource,
) : ExploreContentRepository, ExploreContentReadStatusRepository {

    /**
     * Reads only from the local detailed-content store; this method never contacts the remote
     * source.
     */
    override suspend fun fetchContent(id: String) =
        withContext(Dispatchers.IO) {
            exploreDetailedContentLocalDataSource.getContent(id)
        }

    override suspend fun fetchContentForLang(id: String, lang: Lang) =
        withContext(Dispatchers.IO) {
            // A failure from the remote source comes back as a failed Result instead of being
            // thrown to the caller.
            runCatching { remoteDataSource.fetchContent(id, lang) }
        }

    override suspend fun deleteContent(id: String) {
        // Both local stores are cleared in one IO block, so neither the content entry nor its
        // detailed content remains for this id.
        withContext(Dispatchers.IO) {
            exploreContentLocalDataSource.deleteContent(id)
            exploreDetailedContentLocalDataSource.deleteAll(id)
        }
    }

    override fun observeContentTypes(
        contentTypes: EnumEntries<ExploreContentType>,
    ): Flow<List<ExploreContent>> {
        // Emits only after every type's flow has emitted once. Each type gives the first item of
        // page 1, types with an empty page are dropped, and order follows contentTypes.
        return combine(
            contentTypes.map { contentType ->
                // Only the first page of every content type is observed
                observeContentByType(1, contentType).map { contents -> contents.firstOrNull() }
            }
        ) { latest -> latest.filterNotNull() }
    }

    /**
     * flowOn moves the upstream store work to IO, while the collector still receives values on its
     * own context.
     */
    override fun observeContentByType(page: Int, contentType: ExploreContentType): Flow<List<ExploreContent>> =
        exploreContentLocalDataSource.getContentPage(
            page = page,
            contentType = contentType,
        ).flowOn(Dispatchers.IO)

    override fun observeContents(): Flow<List<ExploreContent>> =
        exploreContentLocalDataSource.getContentStore().flowOn(Dispatchers.IO)
}
