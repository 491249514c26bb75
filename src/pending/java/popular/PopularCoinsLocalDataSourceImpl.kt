package popular

import Jf.f_2
import Q0.j_2
import T0.c
import T0.e_2
import android.content.Context
import coin.identifier.core.database.CoinDatabase
import app.database.entity.PopularCoinDb
import app.coin.model.PopularCoin
import app.coin.model.PopularCoinWithInfo
import prefs.getOrDefault
import prefs.setValue
import app.coin.database.HistoryDao

class PopularCoinsLocalDataSourceImpl(
    private val context: Context,
    private val jsonMapper: Wf.a_2,
    database: CoinDatabase,
    private val dataStore: j_2<e_2>
) : LocalCoinDataSource {

    private val dao: HistoryDao = database.historyDao()

    override suspend fun getPopularCoins(): List<PopularCoin> = dao.deleteHistory().map {
        PopularCoin(it.serverObjectId, it.coinInfoId)
    }

    override fun getCurrentPopularCoinsWithInfoFlow(): f_2<List<PopularCoinWithInfo>> =
        PopularCoinsFlow(dao.observeHistory())

    override suspend fun insertPopularCoins(serverObjectIds: List<String>) {
        dao.insertHistoryList(serverObjectIds.map { PopularCoinDb(it, null) })
    }

    override suspend fun insertHistory() {
        dao.insertHistory()
    }

    override suspend fun updateHistoryEntry(serverObjectId: String, coinInfoId: Long) {
        dao.updateHistoryEntry(serverObjectId, coinInfoId)
    }

    override suspend fun setUpdateTimestamp(timestamp: Long) {
        dataStore.setValue(UPDATE_TS_KEY, timestamp)
    }

    override suspend fun getUpdateTimestamp(): Long =
        dataStore.getOrDefault(UPDATE_TS_KEY, 0L)

    override fun readPopularCoinNames(): List<String> =
        runCatching {
            val json = context.assets
                .open("popular_coins/popular_coins.json")
                .bufferedReader()
                .use {
                    it.readText()
                }
            jsonMapper.b(Vf.f_2(Vf.P0_2), json)

        }
            .onFailure { Tg.a_2.e(it) }
            .getOrDefault(emptyList())

    private companion object {
        val UPDATE_TS_KEY = c("popular_coins_update_ts")
    }

}
