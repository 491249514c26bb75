/*
 * Loads coin details from the remote API manager and maps them to CoinFull models, and the
 * single-coin lookup reuses the list lookup with a one-element list.
 */
package remote2

import app.chatbot.RemoteApiManager
import app.coin.model.CoinFull
import coin.identifier.core.data.model.Lang
import mapper.CoinMapper
import mapper.toLangData
import storage.toKotlinResult

/**
 * Реализация репозитория с методами для работы с информацией о монетах
 */
class CoinInfoRepositoryImpl(
    val remoteManager: RemoteApiManager,
) : CoinInfoRemoteDataSource {

    override suspend fun getCoinInfo(coinId: String, lang: Lang): Result<CoinFull> =
        getCoinInfoList(listOf(coinId), lang).mapCatching {
            it.firstOrNull() ?: throw NullPointerException("No coin info with id $coinId lang=$lang")
        }

    override suspend fun getCoinInfoList(coinIds: List<String>, lang: Lang): Result<List<CoinFull>> {
        return remoteManager
            .getCoinInfo(coinIds, lang.toLangData())
            .toKotlinResult()
            .map {
                // DTOs that the mapper returns null for are dropped, so the list can be shorter
                // than coinIds, and getCoinInfo fails with NullPointerException when its id yields
                // nothing.
                it.mapNotNull { dto -> CoinMapper.toCoin(dto, lang) }
            }
    }

}
