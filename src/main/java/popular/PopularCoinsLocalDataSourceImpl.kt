/*
 * Keeps popular-coin data on the device through three stores. Coin rows are read, inserted and
 * updated through the history DAO and observed as a mapped flow. DataStore holds the last update
 * timestamp. A bundled JSON asset supplies the coin names.
 */
package popular

import kotlinx.coroutines.flow.Flow
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.Preferences
import android.content.Context
import coin.identifier.core.database.CoinDatabase
import app.database.entity.PopularCoinDb
import app.coin.model.PopularCoin
import app.coin.model.PopularCoinWithInfo
import core.datastore.getOrDefault
import core.datastore.set
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.coin.database.HistoryDao

class PopularCoinsLocalDataSourceImpl(
    private val context: Context,
    private val jsonMapper: kotlinx.serialization.json.Json,
    database: CoinDatabase,
    private val dataStore: DataStore<Preferences>
) : LocalCoinDataSource {

    /**
     * The DAO is taken once from the database at construction.
     */
    private val dao: HistoryDao = database.historyDao()

    /**
     * Each row returned by the DAO keeps only its serverObjectId and coinInfoId in the resulting
     * PopularCoin.
     */
    override suspend fun getPopularCoins(): List<PopularCoin> = dao.deleteHistory().map {
        PopularCoin(it.serverObjectId, it.coinInfoId)
    }

    override fun getCurrentPopularCoinsWithInfoFlow(): Flow<List<PopularCoinWithInfo>> =
        PopularCoinsFlow(dao.observeHistory())

    override suspend fun insertPopularCoins(serverObjectIds: List<String>) {
        // New rows start with a null coin info id, which updateHistoryEntry can later fill in for
        // a given serverObjectId.
        dao.insertHistoryList(serverObjectIds.map { PopularCoinDb(it, null) })
    }

    override suspend fun insertHistory() {
        dao.insertHistory()
    }

    override suspend fun updateHistoryEntry(serverObjectId: String, coinInfoId: Long) {
        dao.updateHistoryEntry(serverObjectId, coinInfoId)
    }

    override suspend fun setUpdateTimestamp(timestamp: Long) {
        dataStore.set(UPDATE_TS_KEY, timestamp)
    }

    /**
     * 0L is passed as the default for when no timestamp has been stored.
     */
    override suspend fun getUpdateTimestamp(): Long =
        dataStore.getOrDefault(UPDATE_TS_KEY, 0L)

    /**
     * The asset must be a JSON array of strings. Any failure while opening, reading or decoding it
     * is logged through Timber.e, and an empty list is returned.
     */
    override fun readPopularCoinNames(): List<String> =
        runCatching {
            val json = context.assets
                .open("popular_coins/popular_coins.json")
                .bufferedReader()
                .use {
                    // use closes the reader even when reading throws.
                    it.readText()
                }
            jsonMapper.decodeFromString(ListSerializer(String.serializer()), json)

        }
            .onFailure { timber.log.Timber.e(it) }
            .getOrDefault(emptyList())

    private companion object {
        // This key string identifies the stored timestamp, so renaming it makes earlier stored
        // values unreadable.
        val UPDATE_TS_KEY = longPreferencesKey("popular_coins_update_ts")
    }

}
