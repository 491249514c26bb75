/*
 * Fetches short coin infos for the given ids and language from the local source alone.
 */
package app.coininfo.repository

import coin.identifier.core.data.model.Lang

suspend fun getCachedShortCoinInfoList(
    repository: CoinInfoRepositoryImpl,
    ids: ArrayList<String>,
    lang: Lang,
) = repository.localDataSource.getShortCoinInfos(ids, lang)
