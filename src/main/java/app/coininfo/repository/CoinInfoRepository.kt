package app.coininfo.repository

import app.coin.model.CoinFull
import app.coin.model.CoinShort
import coin.identifier.core.data.model.Lang

/**
 * The coin infos stored per language and their download (CoinInfoRepositoryImpl); here what the
 * coin info syncer (app.sync.ImportantCoinInfoSync) calls.
 */
interface CoinInfoRepository {

    /** The server ids of the coin infos stored in [lang]. */
    suspend fun getServerObjectIds(lang: Lang): List<String>

    /** Downloads the coin infos of [serverObjectIds] in [langCode] and stores them. */
    suspend fun downloadCoinInfo(serverObjectIds: List<String>, langCode: Lang): Result<Unit>

    /** The stored coin infos of [serverObjectIds] in [lang]. */
    suspend fun getCoinInfos(serverObjectIds: List<String>, lang: Lang): List<CoinShort>

    /**
     * The full coin info of [serverObjectId] in [lang] (the coin details screen): the stored one while it
     * is younger than the cache time, else downloaded and stored.
     */
    suspend fun getCoinFull(serverObjectId: String, lang: Lang): Result<CoinFull>

    /** Deletes the stored coin infos outside [keepServerObjectIds] that are older than the cache time. */
    suspend fun removeCoinInfos(keepServerObjectIds: Set<String>)
}
