package app.sync2

import h6.CoinCollectionsRepository
import usecases.CoinInfoSyncer

/**
 * The user's data synced with the server (SyncUserDataWorker): the collections, then the coin info of
 * the coins in them. The other parts the app's DI gives it (profile, recognition history, content)
 * are not in the build yet.
 */
class SyncUserDataUseCase(
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val coinInfoSyncer: CoinInfoSyncer,
) {
    /**
     * A full load takes in all of the server's collections, not only what changed since the last
     * sync. The coin info sync fetches what is missing in the current language, so it also serves a
     * language change. True when every part succeeded.
     */
    suspend operator fun invoke(fullDataLoad: Boolean, langUpdated: Boolean): Boolean {
        val collections = coinCollectionsRepository.syncCollections(resetName = fullDataLoad)
        val coinInfo = coinInfoSyncer.sync()
        return collections.isSuccess && coinInfo.isSuccess
    }
}
