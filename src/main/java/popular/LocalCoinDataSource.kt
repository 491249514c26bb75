package popular

import app.coin.model.PopularCoin
import app.coin.model.PopularCoinWithInfo
import kotlinx.coroutines.flow.Flow

/** The popular coins kept on the device: their ids, their links to stored info and the update time. */
interface LocalCoinDataSource {

    suspend fun getPopularCoins(): List<PopularCoin>

    fun getCurrentPopularCoinsWithInfoFlow(): Flow<List<PopularCoinWithInfo>>

    suspend fun insertPopularCoins(serverObjectIds: List<String>)

    /** Removes every popular coin. */
    suspend fun insertHistory()

    /** Links a popular coin to its stored info. */
    suspend fun updateHistoryEntry(serverObjectId: String, coinInfoId: Long)

    suspend fun setUpdateTimestamp(timestamp: Long)

    suspend fun getUpdateTimestamp(): Long

    /** The popular coin ids shipped with the app (assets/popular_coins/popular_coins.json). */
    fun readPopularCoinNames(): List<String>
}
