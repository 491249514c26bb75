/*
 * Serves short coin infos from the local cache, fetching only the missing ids remotely and saving
 * them with one shared timestamp; the result follows request order.
 */
package app.coininfo.repository

import android.icu.util.Calendar
import app.coin.model.CoinShort
import coin.identifier.core.data.model.Lang

internal suspend fun getShortCoinInfo(
    repository: CoinInfoRepositoryImpl,
    ids: List<String>,
    lang: Lang,
): Result<List<CoinShort>> {
    val cached = repository.localDataSource.getShortCoinInfos(ids, lang)
    var cachedMap = cached.associateBy { it.serverObjectId }
    // Load the entries missing from the cache, store them and read the cache again.
    if (cachedMap.size != ids.size) {
        val newItems = ids.toSet() - cachedMap.keys
        val loadedItems =
            repository.remoteDataSource.getCoinInfoList(newItems.toList(), lang).getOrElse {
                // A remote failure returns at once and saves nothing.
                return Result.failure(it)
            }
        val calendar = Calendar.getInstance()
        loadedItems.forEach { loadedItem ->
            repository.localDataSource.saveCoinInfo(
                loadedItem, calendar.timeInMillis
            )
        }
        cachedMap =
            repository.localDataSource.getShortCoinInfos(ids, lang)
                .associateBy { it.serverObjectId }
    }
    // Ids still absent after the reload are dropped, so the list may be shorter than ids.
    return Result.success(ids.mapNotNull { cachedMap[it] })
}
