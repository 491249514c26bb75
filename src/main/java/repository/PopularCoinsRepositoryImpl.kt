/*
 * Keeps the daily list of popular coin ids in local storage. getPopularCoins reads the stored list
 * and the update timestamp. It then either reuses the list, or rebuilds it and writes both the
 * list and a new timestamp back. observePopularCoins streams the stored coins with their info on
 * the IO dispatcher.
 */
package repository

import app.coin.model.PopularCoin
import app.coin.model.PopularCoinWithInfo
import popular.LocalCoinDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import app.util.isSameDay
import app.util.toCalendar
import java.util.Calendar

class PopularCoinsRepositoryImpl(
    private val localDataSource: LocalCoinDataSource
) : PopularCoinsRepository {

    suspend fun saveLastUpdate(key: String, time: Long) {
        localDataSource.setUpdateTimestamp(time)
    }

    override fun observePopularCoins(): Flow<List<PopularCoinWithInfo>> {
        return localDataSource.getCurrentPopularCoinsWithInfoFlow().flowOn(Dispatchers.IO)
    }

    /**
     * Возвращает список из [limit] ID популярных монет.<br></br>
     * Если сегодня ID уже обновлялись и их ровно [limit] — вернёт список из БД. <br></br>
     * Иначе — запишет в БД и вернёт.<br></br>
     *
     * @param limit лимит возвращаемых монет.
     * @return [List] < [PopularCoin] >
     */
    override suspend fun getPopularCoins(limit: Int): List<PopularCoin> {
        val previous = localDataSource.getPopularCoins()
        val lastUpdate = localDataSource.getUpdateTimestamp().toCalendar()
        // Reuse needs both a list of exactly limit entries and a timestamp on the current calendar
        // day. A stored list of 9 when 10 are asked for triggers a rebuild even on the same day.
        if (previous.size == limit && lastUpdate.isSameDay(Calendar.getInstance())) {
            timber.log.Timber.d("getOrTakePopularCoinsIds($limit): return=$previous")
            return previous
        } else {
            localDataSource.insertHistory()
            val coinCentralIds = localDataSource.readPopularCoinNames()
            // union keeps first-seen order and drops duplicates, so freshly read names come first
            // and older ids fill the rest. For example, names [C, A], previous [A, B] and limit 3
            // give [C, A, B]; limit 2 gives [C, A].
            val current = ((coinCentralIds union previous.map { it.serverObjectId })
                .toList().take(limit))
            timber.log.Timber.d("getOrTakePopularCoinsIds($limit):\n" + "current=$previous\n" + "new=$current")
            localDataSource.insertPopularCoins(current)
            val fetchTime = Calendar.getInstance().timeInMillis
            // Writing the timestamp after the insert lets the next call on the same day take the
            // reuse branch.
            localDataSource.setUpdateTimestamp(fetchTime)
            // Rebuilt coins carry only their id, with null as the second value.
            return current.map { PopularCoin(it, null) }
        }
    }

    override suspend fun updateCoinInfoId(serverObjectId: String, coinInfoId: Long) {
        localDataSource.updateHistoryEntry(serverObjectId, coinInfoId)
    }

}
