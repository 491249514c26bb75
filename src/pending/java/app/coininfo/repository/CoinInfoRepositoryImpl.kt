package app.coininfo.repository

import android.icu.util.Calendar
import app.coin.local.CoinInfoLocalDataSource
import app.coin.model.CoinFull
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
internal class CoinInfoRepositoryImpl(
    private val localDataSource: CoinInfoLocalDataSource,
    private val remoteDataSource: CoinInfoRemoteDataSource
) : CoinInfoRepository {

    companion object {
        private const val CACHE_DAYS = 14
    }

    /**
     * Recomputed on every read, so it is always 14 days before the current time, e.g. calling it
     * on day 20 gives day 6.
     */
    private val cacheCutoff: Calendar
        get() = Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -CACHE_DAYS)
        }

    override suspend fun getCoinInfo(serverObjectId: String, langCode: Lang): Result<CoinFull?> {
        return withContext(Dispatchers.IO) {
            getCoinInfoBlock(serverObjectId, langCode)
        }
    }

    override suspend fun clearCoinInfo(serverObjectIds: LinkedHashSet<String>) {
        return withContext(Dispatchers.IO) {
            clearCoinInfoBlock(serverObjectIds)
        }
    }


    override suspend fun precacheCoinInfoWithSimilar(serverObjectIds: List<String>, langCode: Lang): Result<Unit> {
        return if (serverObjectIds.isEmpty()) {
            Result.success(Unit)
        } else {
            withContext(Dispatchers.IO) {
                val threshold = cacheCutoff.timeInMillis
                // 先按缓存期限从本地读取币种（不拉相似币）
                val initial = localDataSource.saveCoinInfos(serverObjectIds, threshold, langCode)

                // 如果有缺项，补拉远端并写入本地
                val initialMap = initial.associateBy { it.serverObjectId }
                // Compares counts, not contents: a duplicate id in serverObjectIds makes the sizes
                // differ even when every coin was read, and the remote branch then runs with an
                // empty missing list.
                val threshold2 = if (initialMap.size != serverObjectIds.size) {
                    val missing = (serverObjectIds.toSet() - initialMap.keys).toList()
                    val remote = remoteDataSource.getCoinInfo(missing, langCode)
                    // Returns a failure before anything is saved, so a partial remote result is
                    // never written.
                    remote.exceptionOrNull()?.let { return@withContext Result.failure(it) }
                    // Every coin saved in this batch shares one timestamp.
                    val now = Calendar.getInstance().timeInMillis
                    remote.getOrThrow().forEach { localDataSource.saveCoinInfo(it, now) }
                    // 补齐后再从本地读取一次（不拉相似币）
                    localDataSource.saveCoinInfos(serverObjectIds, cacheCutoff.timeInMillis, langCode)
                        .associateBy { it.serverObjectId }
                } else {
                    initialMap
                }

                // 收集相似币 id 并拉取其信息
                val similarIs = ArrayList<String>()
                // Only coins that were read back after the refill contribute similar ids.
                threshold2.values.forEach { coinFull ->
                    val ids = coinFull.similarCoins.orEmpty()
                    similarIs.addAll(ids)
                }

                // The ids are deduplicated before fetching; the fetched coins are discarded and
                // only a failure is reported.
                fetchCoinInfo(similarIs.toSet().toList(), langCode).getOrElse { return@withContext Result.failure(it) }

                Result.success(Unit)
            }
        }
    }

    override suspend fun cacheCoinInfo(coinFull: CoinFull) {
        val timestamp = Calendar.getInstance().timeInMillis
        return localDataSource.saveCoinInfo(coinFull, timestamp)
    }

    override suspend fun searchCoinInfo(query: String, langCode: Lang): Result<CoinFull?> {
        return withContext(Dispatchers.IO) {
            searchCoinInfoBlock(query, langCode)
        }
    }


    override suspend fun getAllCoinInfo(langCode: Lang): Result<List<CoinFull>> {
        return withContext(Dispatchers.IO) {
            getAllCoinInfoBlock(langCode)
        }
    }


    override suspend fun syncCoinInfo(serverObjectIds: List<String>, langCode: Lang): Result<Unit> =
        withContext(Dispatchers.IO) {
            // 从远程获取数据
            val remoteResult = remoteDataSource.getCoinInfo(serverObjectIds, langCode)
            // This returns from withContext, so a remote failure skips all local writes.
            remoteResult.onFailure {
                return@withContext Result.failure(it)
            }
            // 将获取到的数据保存到本地
            val timestamp = Calendar.getInstance().timeInMillis
            val coinFullList = remoteResult.getOrElse { emptyList() }
            coinFullList.forEach { coinFull -> localDataSource.saveCoinInfo(coinFull, timestamp) }
            Result.success(Unit)
        }

    override suspend fun fetchCoinInfo(serverObjectIds: List<String>, langCode: Lang): Result<List<CoinFull>> {
        // An empty list succeeds without switching to the IO dispatcher.
        if (serverObjectIds.isEmpty()) return Result.success(emptyList())
        return withContext(Dispatchers.IO) {
            fetchCoinInfoBlock(serverObjectIds, langCode)
        }
    }


    override suspend fun getCoinInfoByIds(
        serverObjectIds: ArrayList<String>,
        langCode: Lang
    ): Result<List<CoinFull>> =
        withContext(Dispatchers.IO) {
            getCoinInfoByIdsBlock(serverObjectIds, langCode)
        }


    /**
     * Passes 0 as the timestamp instead of cacheCutoff and stays on the caller's dispatcher.
     */
    override suspend fun getCoinInfoFromCache(serverObjectId: String, langCode: Lang): Result<CoinFull?> {
        return localDataSource.getCoinInfo(
            serverObjectId,
            expectTimestamp = 0,
            langCode = langCode
        )
    }
}
