/*
 * Returns the local data source's observeCoinInfos result for the given language.
 */
package app.coininfo.repository

import coin.identifier.core.data.model.Lang

suspend fun getCachedServerIds(
    repository: CoinInfoRepositoryImpl,
    lang: Lang,
) = repository.localDataSource.observeCoinInfos(lang)
