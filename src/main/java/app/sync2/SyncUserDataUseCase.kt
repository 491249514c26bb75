package app.sync2

import h6.CoinCollectionsRepository
import usecases.CoinInfoSyncer

/**
 * The user's data synced with the server (SyncUserDataWorker): the collections, then the coin info
 * of their coins. The other parts the app's DI gives it (profile, recognition history, content) are
 * not in the build yet.
 */
class SyncUserDataUseCase(
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val coinInfoSyncer: CoinInfoSyncer,
) {
    /**
     * A full load takes in all of the server's collections, not only what changed since the last
     * sync; the coin info comes in the app's current language ([langUpdated] is not used yet). True when
     * both steps succeeded.
     */
    suspend operator fun invoke(fullDataLoad: Boolean, langUpdated: Boolean): Boolean =
        coinCollectionsRepository.syncCollections(resetName = fullDataLoad).isSuccess && coinInfoSyncer.sync().isSuccess
}
