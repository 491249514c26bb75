package app.coininfo.repository

import android.icu.util.Calendar
import app.coin.model.Coin
import coin.identifier.core.data.model.Lang

// Returns the cached coin info if still valid, otherwise loads it remotely and caches it.
suspend fun getCoinInfo(
    repository: CoinInfoRepositoryImpl,
    id: String,
    lang: Lang,
): Result<Coin?> {
    val cached = repository.localDataSource.getCoinInfo(
        serverId = id,
        cacheExpiredDate = repository.cacheCutoff().timeInMillis,
        lang = lang,
    )
    if (cached != null) return Result.success(cached)

    // A remote failure is returned unchanged and nothing is cached; a success is saved with the
    // current time as its creation stamp.
    return repository.remoteDataSource.getCoinInfo(id = id, lang = lang).onSuccess {
        repository.localDataSource.saveCoinInfo(
            coin = it,
            createdAt = Calendar.getInstance().timeInMillis,
        )
    }
}
