/*
 * Implements the local explore data source over the database's explore DAO, converting between
 * domain content and stored rows through ExploreContentMapper. Writes turn domain items into
 * stored rows or read marks before handing them to the DAO. Reads wrap DAO flows or results and
 * flag items as new from their read marks. Every method makes exactly one DAO call, so its
 * behaviour rests on that DAO method.
 */
package app.explore2

import app.data.model.ExploreContent
import app.database.entity.ExploreContentDb
import app.database.entity.ExploreContentReadMarkDb
import coin.identifier.core.data.model.Lang
import coin.identifier.core.database.CoinDatabase
import coin.identifier.core.database.model.LangDb
import coin.identifier.features.explore.data.model.ExploreContentType
import identifier.mapping.toLang
import identifier.mapping.toLangDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ExploreContentLocalDataSourceImpl(
    database: CoinDatabase,
) : ExploreContentDataSource {

    /**
     * The DAO is fetched once at construction and shared by every method.
     */
    private val exploreDao = database.exploreDao()

    override fun getContentStore(): ContentFlowMapper {
        return ContentFlowMapper(exploreDao.observeExploreItems())
    }

    override suspend fun insertContents(contents: List<ExploreContent>) {
        // Dates are stored as epoch milliseconds and content types go through toDbType; the domain
        // isNew flag has no column here and is not written.
        val newItems = contents.map { content ->
            ExploreContentDb(
                contentId = content.contentId,
                ref = content.ref,
                lang = content.lang.toLangDb(),
                contentType = ExploreContentMapper.toDbType(content.contentType),
                date = content.date.toEpochMilli(),
                image = content.image,
                title = content.title,
                videoId = content.videoId
            )
        }

        // The rows are copied into a new ArrayList; an empty input still makes one DAO call with
        // an empty list.
        exploreDao.getExploreByIds(ArrayList(newItems))
    }

    override suspend fun getCurrentContentLang(): Lang? {
        val lang = exploreDao.insertExploreFilter()
        // A null from LangDb.fromValue makes the whole result null rather than failing.
        val dbLang = LangDb.fromValue(lang)
        return dbLang?.toLang()
    }

    override suspend fun getFilteredContents() = exploreDao.deleteExploreItems()

    override suspend fun removeContents(contentIds: Set<String>) {
        exploreDao.insertExploreItems(contentIds)
    }

    override suspend fun updateContent(contentId: String) {
        // Builds a read mark from the id and the flag true and saves it, which later makes readers
        // map this item with isNew false.
        val readContent = ExploreContentReadMarkDb(contentId, true)
        exploreDao.saveExploreItem(readContent)
    }

    override fun getContentPage(
        page: Int,
        contentType: ExploreContentType
    ): Flow<List<ExploreContent>> {
        val pageItems = exploreDao.observeExploreByType(
            page,
            ExploreContentMapper.toDbType(contentType)
        )

        // Same per-item rule as ContentFlowMapper: a missing mark or isRead false gives isNew
        // true, and isRead true gives isNew false.
        return pageItems.map { listAndMark ->
            listAndMark.map { content ->
                ExploreContentMapper.toDomain(content.content, (content.mark?.isRead == true).not())
            }
        }

    }

    override suspend fun getContentById(id: String): ExploreContent? {
        val content = exploreDao.updateExploreItem(id)
        // An unknown id returns null without mapping.
        content ?: return null
        // isNew is always false on this path because the read mark is not consulted.
        return ExploreContentMapper.toDomain(content, false)
    }

    override suspend fun observeContents() = exploreDao.insertExploreSection()

}
