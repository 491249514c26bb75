/*
 * Fetches coin info remotely and saves each item locally with one shared timestamp. Reads and
 * removals go straight to the local source, and removals also pass a cutoff fourteen days before
 * the current time. The short-list and full-item lookups pass this repository to helper functions.
 */
package app.coininfo.repository

import android.icu.util.Calendar
import app.coin.local.CoinInfoLocalDataSource
import app.coin.model.CoinFull
import app.coin.model.CoinShort
import remote2.CoinInfoRemoteDataSource
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CoinInfoRepository 的实现类.
 *
 * 该类负责协调本地数据源和远程数据源，对外提供币种信息的获取、缓存和搜索功能.
 *
 * @property localDataSource 本地数据源，用于处理币种数据的持久化存储
 * @property remoteDataSource 远程数据源，用于从后端API获取币种数据
 */
class CoinInfoRepositoryImpl(
    internal val localDataSource: CoinInfoLocalDataSource,
    internal val remoteDataSource: CoinInfoRemoteDataSource
) : CoinInfoRepository, repository.ShortCoinInfoRepository {

    companion object {
        private const val CACHE_DAYS = 14
    }

    /**
     * This is a getter, so a new Calendar is built on each access and the cutoff moves with the
     * clock. For example, if today is day 100 of the year, the cutoff is day 86 at the same time
     * of day.
     */
    internal val cacheCutoff: Calendar
        get() = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -CACHE_DAYS)
        }

    override suspend fun downloadCoinInfo(serverObjectIds: List<String>, langCode: Lang): Result<Unit> =
        withContext(Dispatchers.IO) {
            // 从远程获取数据
            val remoteResult = remoteDataSource.getCoinInfoList(serverObjectIds, langCode)
            // On a remote failure this returns that same failure at once, so nothing is written
            // locally.
            remoteResult.onFailure {
                return@withContext Result.failure(it)
            }
            // 将获取到的数据保存到本地
            val timestamp = Calendar.getInstance().timeInMillis
            val coinFullList = remoteResult.getOrElse { emptyList() }
            // Every item in the batch gets the timestamp taken once before the loop, so the whole
            // download shares one cache age.
            coinFullList.forEach { coinFull -> localDataSource.saveCoinInfo(coinFull, timestamp) }
            Result.success(Unit)
        }

    override suspend fun getServerObjectIds(lang: Lang): List<String> = localDataSource.observeCoinInfos(lang)

    override suspend fun getCoinInfos(serverObjectIds: List<String>, lang: Lang): List<CoinShort> =
        localDataSource.getShortCoinInfos(serverObjectIds, lang)

    /**
     * Both the set of ids to keep and the cutoff in milliseconds go to the local source.
     */
    override suspend fun removeCoinInfos(keepServerObjectIds: Set<String>) =
        localDataSource.clearCoinInfos(keepServerObjectIds, cacheCutoff.timeInMillis)

    override suspend fun getShortCoinInfos(ids: List<String>, lang: Lang) = getShortCoinInfo(this, ids, lang)

    override suspend fun getCoinFull(serverObjectId: String, lang: Lang): Result<CoinFull> =
        getCoinInfo(this, serverObjectId, lang)
}
