/*
 * Makes sure local coin info exists in the current language for the coins referenced by
 * collections and recognition history, and optionally by popular coins, then updates each of those
 * items to point at that info. syncImportantCoinInfo gathers server object ids from the chosen
 * sources. It removes the ids already stored for the language and downloads the rest. Then
 * updateCoinInCollectionInfo runs, but only when nothing needed downloading or the download
 * succeeded. It reads every source once and relinks with one batched lookup.
 */
package app.sync

import app.coin.model.CoinInCollection
import app.coin.model.PopularCoin
import repository.CoinInCollectionRepository
import repository.LangRepository
import app.coininfo.repository.CoinInfoRepository
import app.history2.CoinRecognitionHistoryRepository
import app.speedtest.model.RecognitionHistoryRecord
import coin.identifier.core.data.model.Lang
import timber.log.Timber as AppLog
import repository.PopularCoinsRepository
import kotlinx.coroutines.flow.first

/**
 * Each log call in this class first sets this tag.
 */
private const val TAG = "SyncImportantCoinInfo"

class ImportantCoinInfoSync(
    private val coinInCollectionRepository: CoinInCollectionRepository,
    private val coinRecognitionHistoryRepository: CoinRecognitionHistoryRepository,
    private val coinInfoRepository: CoinInfoRepository,
    private val popularCoinsRepository: PopularCoinsRepository,
    private val langRepository: LangRepository
) : usecases.CoinInfoSyncer {
    /** The coins in the collections and in the recognition history, and with [inPopular] the popular coins. */
    override suspend fun sync(inPopular: Boolean): Result<Unit> = syncImportantCoinInfo(true, true, inPopular)

    /**
     * Returns success when the selected sources yield nothing or nothing is missing; otherwise it
     * returns the download result unchanged. Example: collection ids {a, b}, history first result
     * b, popular c, stored {a} gives a download of [b, c].
     */
    suspend fun syncImportantCoinInfo(
        inCollections: Boolean,
        inRecognitionHistory: Boolean,
        inPopular: Boolean
    ): Result<Unit> {
        // The language is read once, so the stored-id query, the download and the later lookup all
        // use the same language.
        val lang = langRepository.getLangFlow().value
        val coinsInCollections = if (inCollections) {
            // Deleted collection records are dropped here, so they neither trigger downloads nor
            // get relinked.
            coinInCollectionRepository.getCollections().first().filter { record -> !record.isDeleted }
        } else emptyList()
        val recognizedCoins = if (inRecognitionHistory) {
            coinRecognitionHistoryRepository.getRecords()
        } else emptyList()
        val popularCoins = if (inPopular) {
            popularCoinsRepository.getPopularCoins(10)
        } else emptyList()
        if (coinsInCollections.isEmpty() && recognizedCoins.isEmpty() && popularCoins.isEmpty()) {
            AppLog.tag(TAG)
            AppLog.d("syncCoinInfo in collections: no info to sync")
            return Result.success(Unit)
        }
        val coinIdsFromCollections: Set<String> = coinsInCollections.map { record ->
            record.coinServerObjectId
        }.toSet()
        // Only the first recognition result of each record counts, and records with no results are
        // skipped.
        val coinIdsFromHistory: Set<String> = recognizedCoins.mapNotNull { it.recognitionResultsIds.firstOrNull() }.toSet()
        val coinIdsFromPopular: List<String> = popularCoins.map { it.serverObjectId }
        val coinInfoInLang = coinInfoRepository.getServerObjectIds(lang).toSet()
        // Only coins without info in the current language need to be downloaded
        val coinIdsToDownload = (coinIdsFromCollections + coinIdsFromHistory + coinIdsFromPopular) - coinInfoInLang
        // Stored references may still be stale when all info is present, so relinking runs on this
        // path too.
        if (coinIdsToDownload.isEmpty()) {
            updateCoinInCollectionInfo(coinsInCollections, recognizedCoins, popularCoins, lang)
            return Result.success(Unit)
        }
        AppLog.tag(TAG)
        AppLog.d("syncCoinInfo in collections: coinIdsToDownload=$coinIdsToDownload")
        val result = coinInfoRepository.downloadCoinInfo(coinIdsToDownload.toList(), lang)
        // On failure relinking is skipped, so references to partially downloaded info are left
        // untouched.
        if (result.isSuccess) {
            updateCoinInCollectionInfo(coinsInCollections, recognizedCoins, popularCoins, lang)
        }
        result.exceptionOrNull()?.let { error ->
            AppLog.tag(TAG)
            AppLog.e(error, "syncCoinInfo")
        }
        return result
    }

    /**
     * Fetches the info for all ids in one call and keys it by server object id. Items with no
     * local info are skipped. Only items whose stored coin-info id differs from the found coinId
     * are written, so repeated runs make no redundant writes.
     */
    suspend fun updateCoinInCollectionInfo(
        coinsInCollections: List<CoinInCollection>,
        recordCoinList: List<RecognitionHistoryRecord>,
        popularCoins: List<PopularCoin>,
        lang: Lang
    ) {
        val coinIds = coinsInCollections.map { it.coinServerObjectId }
        val recordCoinNames = recordCoinList.mapNotNull { it.recognitionResultsIds.firstOrNull() }
        val popularCoinIds = popularCoins.map { it.serverObjectId }
        AppLog.tag(TAG)
        AppLog.d("updateCoinInCollectionInfo: for coins=$coinIds")
        AppLog.tag(TAG)
        AppLog.d("updateCoinInCollectionInfo: for records=$recordCoinNames")
        AppLog.tag(TAG)
        AppLog.d("updateCoinInCollectionInfo: for popularCoins=$popularCoinIds")
        val coinInfosByServerId =
            coinInfoRepository.getCoinInfos(coinIds + recordCoinNames + popularCoinIds, lang)
                .associateBy { it.serverObjectId }
        coinsInCollections.forEach { coinInCollection ->
            val coinInfo = coinInfosByServerId[coinInCollection.coinServerObjectId] ?: return@forEach
            // A record with no coinInfo yet has a null coinId, which never matches, so it is
            // always moved.
            if (coinInCollection.coinInfo?.coinId == coinInfo.coinId) return@forEach
            coinInCollectionRepository.moveCoin(
                coinId = coinInCollection.recordId,
                collectionId = coinInfo.coinId,
            )
        }
        recordCoinList.forEach { record ->
            val coinName = record.recognitionResultsIds.firstOrNull()
            val coinInfo = coinInfosByServerId[coinName] ?: return@forEach
            // History records are compared through firstCoinInfoId against the info found for
            // their first result id.
            if (record.firstCoinInfoId != coinInfo.coinId)
                coinRecognitionHistoryRepository.updateCoinInfoReferences(
                    trackingId = record.id,
                    referenceId = coinInfo.coinId,
                )
        }
        popularCoins.forEach {   popularCoin ->
            val coinInfo = coinInfosByServerId[popularCoin.serverObjectId] ?: return@forEach
            // Popular coins are updated by server object id, not by a local record id.
            if (popularCoin.coinInfoId != coinInfo.coinId)
                popularCoinsRepository.updateCoinInfoId(
                    serverObjectId = popularCoin.serverObjectId,
                    coinInfoId = coinInfo.coinId,
                )
        }
    }

}
