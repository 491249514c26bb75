package app.coininfo.repository

import android.icu.util.Calendar
import app.coin.model.CoinFull
import coin.identifier.core.data.model.Lang

// Returns the cached coin info if still valid, otherwise loads it remotely and caches it.
internal suspend fun getCoinInfo(
    repository: CoinInfoRepositoryImpl,
    id: String,
    lang: Lang,
): Result<CoinFull> {
    val cached = repository.localDataSource.getCoinInfo(
        id,
        repository.cacheCutoff.timeInMillis,
        lang,
    )
    if (cached != null) return Result.success(cached)

    // A remote failure is returned unchanged and nothing is cached; a success is saved with the
    // current time as its creation stamp.
    return repository.remoteDataSource.getCoinInfo(id, lang).onSuccess {
        repository.localDataSource.saveCoinInfo(
            it,
            Calendar.getInstance().timeInMillis,
        )
    }
}
