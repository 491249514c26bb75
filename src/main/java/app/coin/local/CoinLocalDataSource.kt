/*
 * Reads and writes coin records through the favourite DAO of CoinDatabase. Each query converts the
 * domain Lang to its database value, and returned rows are mapped to CoinShort or CoinFull.
 * Full-record reads drop rows whose load timestamp falls below the caller's cutoff. Saving keeps
 * the row id of any existing entry with the same server id and language.
 */
package app.coin.local

import app.coin.model.CoinFull
import app.coin.model.CoinShort
import coin.identifier.core.data.model.Lang
import coin.identifier.core.database.CoinDatabase
import identifier.mapping.toCoin
import identifier.mapping.toLangDb
import kotlinx.coroutines.flow.Flow

class CoinLocalDataSource(
    database: CoinDatabase,
) : CoinInfoLocalDataSource {

    private val dao = database.favouriteDao()

    override suspend fun getShortCoinInfo(
        coinId: String,
        lang: Lang,
    ): CoinShort? {
        return dao.findFavourite(coinId, lang.toLangDb().value)?.toCoin()
    }

    override suspend fun getShortCoinInfos(
        coinIds: List<String>,
        lang: Lang,
    ): List<CoinShort> {
        return dao.deleteFavourites(coinIds, lang.toLangDb().value).map { it.toCoin() }
    }

    override suspend fun getCoinInfo(
        coinId: String,
        timeout: Long,
        lang: Lang,
    ): CoinFull? {
        // A row loaded before the cutoff counts as absent: with timeout 1000, a row stamped 900
        // makes this return null.
        return dao.deleteFavourite(coinId, lang.toLangDb().value)
            ?.takeIf { it.loadTimeStamp >= timeout }
            ?.toDomainModel()
    }

    override suspend fun saveCoinInfo(
        coinInfo: CoinFull,
        timeStamp: Long,
    ): Long {
        // When a row already exists for this server id and language, the new model is written with
        // that row's id and the old id is returned, so saving with existing id 7 returns 7.
        // Otherwise the id from saveFavourite is returned.
        dao.findFavourite(
            coinInfo.serverObjectId,
            coinInfo.lang.toLangDb().value,
        )?.let { oldData ->
            dao.observeFavourite(
                coinInfo.copy(id = oldData.id)
                    .toDbModel(timeStamp),
            )
            return oldData.id
        }
        return dao.saveFavourite(coinInfo.toDbModel(timeStamp))
    }

    override suspend fun saveCoinInfos(
        coinInfo: List<String>,
        timeStamp: Long,
        lang: Lang,
    ): List<CoinFull> {
        // Same cutoff rule as getCoinInfo, applied to each row.
        return dao.insertFavourites(coinInfo, lang.toLangDb().value)
            .filter { it.loadTimeStamp >= timeStamp }
            .map { it.toDomainModel() }
    }

    override suspend fun clearCoinInfos(
        coinInfos: Set<String>,
        timeStamp: Long,
    ) {
        // The set is copied into a LinkedHashSet, which keeps the iteration order of the given
        // set.
        dao.reorderFavourites(LinkedHashSet(coinInfos), timeStamp)
    }

    override suspend fun observeCoinInfos(lang: Lang): List<String> {
        return dao.getServerIds(lang.toLangDb().value)
    }
}
