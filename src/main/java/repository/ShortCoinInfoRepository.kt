package repository

import app.coin.model.CoinShort
import coin.identifier.core.data.model.Lang

/** The short coin infos, from the device's coin info store or else the server (app.coininfo.repository.CoinInfoRepositoryImpl). */
interface ShortCoinInfoRepository {

    /** The short infos of [ids] in [lang], in the order of [ids]; the ones not stored are downloaded and stored first. */
    suspend fun getShortCoinInfos(ids: List<String>, lang: Lang): Result<List<CoinShort>>

    /** The short info of one coin (downloaded first when it is not stored), or null when there is none. */
    suspend fun getShortCoinInfo(id: String, lang: Lang): CoinShort? = getShortCoinInfos(listOf(id), lang).getOrNull()?.firstOrNull()
}
