package repository

import app.coin.model.PopularCoin
import app.coin.model.PopularCoinWithInfo
import kotlinx.coroutines.flow.Flow

/**
 * The popular coins and the links to their stored coin info (PopularCoinsRepositoryImpl).
 */
interface PopularCoinsRepository {

    fun observePopularCoins(): Flow<List<PopularCoinWithInfo>>

    /** [limit] popular coins: today's stored list when it holds exactly [limit], else a fresh one. */
    suspend fun getPopularCoins(limit: Int): List<PopularCoin>

    /** Points the popular coin [serverObjectId] at the coin info row [coinInfoId]. */
    suspend fun updateCoinInfoId(serverObjectId: String, coinInfoId: Long)
}
