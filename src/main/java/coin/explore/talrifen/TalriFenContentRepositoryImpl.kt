/*
 * Maps the talri-fen content and official-set repository calls onto a local data source, moving
 * each local call onto Dispatchers.IO. Flows use flowOn and suspend calls use withContext, so
 * callers can use them from any dispatcher. Only syncOfficialSets goes elsewhere: it asks the
 * content repository for a fetch that is not forced, in the current language.
 */
package coin.explore.talrifen

import app.data.model.TalriFenContent
import app.talrifen.TalriFenLocalDataSource
import billing.model.TalriFenShortContent
import content.OfficialSetShortContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

internal class TalriFenContentRepositoryImpl(
    val talriFenLocalDataSource: TalriFenLocalDataSource,
    private val contentRepository: content.update.ContentRepository,
    private val langRepository: repository.LangRepository,
) :
    TalriFenContentRepository,
    OfficialSetShortContentRepository {

    /**
     * flowOn moves only the upstream work of the data source to IO; the collector still receives
     * values in its own context.
     */
    override fun observeAllContents(): Flow<List<TalriFenContent>> =
        talriFenLocalDataSource.observeAllContents().flowOn(Dispatchers.IO)

    override suspend fun clearAllCollectingMarks() {
        withContext(Dispatchers.IO) {
            talriFenLocalDataSource.clearAllCollectingMarks()
        }
    }

    override fun observeContentById(contentId: String): Flow<TalriFenContent?> =
        talriFenLocalDataSource.observeContentById(contentId).flowOn(Dispatchers.IO)

    override suspend fun getShortContentById(contentId: String): TalriFenShortContent? =
        withContext(Dispatchers.IO) {
            talriFenLocalDataSource.getShortContentById(contentId)
        }

    override suspend fun markSetAsCompleted(setId: String) {
        withContext(Dispatchers.IO) {
            talriFenLocalDataSource.markSetAsCompleted(setId)
        }
    }

    override suspend fun getShortContentByCoinId(coinId: String): TalriFenShortContent? =
        withContext(Dispatchers.IO) {
            talriFenLocalDataSource.getShortContentByCoinId(coinId)
        }

    /**
     * The language is read once, when the call is made, so a later language change does not start
     * a new fetch. This call is not wrapped in withContext, so it runs in the caller's context.
     */
    override suspend fun syncOfficialSets(): Result<*> =
        contentRepository.fetchContent(forceRefresh = false, lang = langRepository.getLangFlow().value)

    override suspend fun markSetAsCollecting(setId: String) {
        withContext(Dispatchers.IO) {
            talriFenLocalDataSource.markSetAsCollecting(setId)
        }
    }
}
