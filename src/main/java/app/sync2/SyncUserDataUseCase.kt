package app.sync2

import h6.CoinCollectionsRepository

/**
 * The user's data synced with the server (SyncUserDataWorker): the collections. The other parts the
 * app's DI gives it (profile, recognition history, content, the coin info syncer) are not in the
 * build yet.
 */
class SyncUserDataUseCase(
    private val coinCollectionsRepository: CoinCollectionsRepository,
) {
    /**
     * A full load takes in all of the server's collections, not only what changed since the last
     * sync. [langUpdated] is for the coin info step, not in the build yet. True when the sync
     * succeeded.
     */
    suspend operator fun invoke(fullDataLoad: Boolean, langUpdated: Boolean): Boolean =
        coinCollectionsRepository.syncCollections(resetName = fullDataLoad).isSuccess
}
