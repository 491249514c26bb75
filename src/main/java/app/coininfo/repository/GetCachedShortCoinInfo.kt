/*
 * Looks up one short coin info by server id and language, local source only.
 */
package app.coininfo.repository

import coin.identifier.core.data.model.Lang

suspend fun getCachedShortCoinInfo(
    repository: CoinInfoRepositoryImpl,
    serverId: String,
    lang: Lang,
) = repository.localDataSource.getShortCoinInfo(
    serverId,
    lang,
)
