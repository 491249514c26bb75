/*
 * Stores and reads TalriFen content in the CoinDatabase through one dao. Writes turn
 * TalriFenContent into TalriFenContentDb and TalriFenCoinDb rows. Reads come back through
 * toTalriFen or toEntity, and the observe methods wrap dao flows so that rows are mapped only when
 * collected. Collecting marks are saved apart from content and are folded into each content's
 * status on read.
 */
package app.talrifen

import coin.identifier.core.database.CoinDatabase
import coin.identifier.core.database.model.OfficialSetCoinSideDb
import coin.identifier.features.explore.data.model.OfficialSetCoinSide
import app.data.model.TalriFenContent
import app.database.entity.TalriFenCoinDb
import app.database.entity.TalriFenCollectingMarkDb
import app.database.entity.TalriFenContentDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import identifier.mapping.toLangDb
import billing.model.TalriFenShortContent

class TalriFenLocalDataSourceImpl(
    database: CoinDatabase
) : TalriFenLocalDataSource {

    private val dao = database.contentDao()

    override fun observeAllContents(): Flow<List<TalriFenContent>> {

        // The dao flow is only collected when the returned flow is, and each emitted list is
        // mapped then.
        return MappedTalriFenFlow(dao.observeContent())
    }

    override suspend fun saveContents(data: List<TalriFenContent>) {
        // Each field is copied one to one except lang, which is converted with toLangDb, and date,
        // which is stored as epoch milliseconds.
        val contentDbItems = data.map { content ->
            TalriFenContentDb(
                contentId = content.contentId,
                lang = content.lang.toLangDb(),
                date = content.date.toEpochMilli(),
                bannerBg = content.bannerBg,
                bannerImage = content.bannerImage,
                previewImageBg = content.previewImageBg,
                previewImage = content.previewImage,
                description = content.description,
                side = when (content.side) {
                    // Each domain side maps to its Db counterpart, and content without a side
                    // stays null.
                    OfficialSetCoinSide.OBVERSE -> OfficialSetCoinSideDb.OBVERSE
                    OfficialSetCoinSide.REVERSE -> OfficialSetCoinSideDb.REVERSE
                    null -> null
                },
                title = content.title
            )
        }
        dao.upsertContents(contentDbItems)
        dao.insertContent()


        // Coins of all contents are flattened into one list, and each id joins contentId and
        // serverObjectId, so content "a" with coin "7" gets id "a/7" and the same coin in two
        // contents gets two rows.
        val coinDbItems = data.flatMap { laContent ->
            laContent.coins.map { coin ->
                TalriFenCoinDb(
                    id = "${laContent.contentId}/${coin.serverObjectId}",
                    contentId = (laContent.contentId),
                    serverObjectId = (coin.serverObjectId),
                    lang = (laContent.lang).toLangDb(),
                    name = (coin.name)
                )
            }
        }
        dao.insertContents(coinDbItems)
    }

    override suspend fun getShortContentById(key: String): TalriFenShortContent? {
        return dao.getContentByKey(key)?.toEntity()
    }

    override fun observeContentById(contentId: String): Flow<TalriFenContent?> {
        // Collecting the returned Flow collects the dao flow and hands each row to
        // MappedContentByIdFlow, which emits null for a null row.
        val upstream = dao.observeContentByKey(contentId)
        return object : Flow<TalriFenContent?> {
            override suspend fun collect(collector: FlowCollector<TalriFenContent?>) {
                upstream.collect(MappedContentByIdFlow(collector))
            }
        }
    }

    /**
     * toTalriFen reads this mark back as COMPLETED; markSetAsCollecting stores false, which
     * reads back as COLLECTING.
     */
    override suspend fun markSetAsCompleted(setId: String) {
        dao.saveContentState(TalriFenCollectingMarkDb(contentId = setId, completed = true))
    }

    override suspend fun deleteTalriFenIds(contentIds: Set<String>) {
        dao.deleteContentIds(contentIds)
    }

    override suspend fun getShortContentByCoinId(coinId: String): TalriFenShortContent? {
        // The coin row found for coinId supplies its contentId, which then selects the content; a
        // miss at either step returns null.
        val coin = dao.updateContentTitle(coinId) ?: return null
        return dao.getContentByKey(coin.contentId)?.toEntity()
    }

    override suspend fun deleteAllOfficialSets() {
        dao.deleteContent()
    }

    override suspend fun markSetAsCollecting(setId: String) {
        dao.saveContentState(TalriFenCollectingMarkDb(contentId = setId, completed = false))
    }

    override suspend fun clearAllCollectingMarks() {
        dao.insertContentItem()
    }
}
