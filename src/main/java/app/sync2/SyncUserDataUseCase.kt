package app.sync2

import content.update.ContentRepository
import h6.CoinCollectionsRepository
import repository.LangRepository
import usecases.CoinInfoSyncer

/**
 * The user's data synced with the server (SyncUserDataWorker): the collections, then the coin info
 * of their coins and of the popular coins (the home tab's list), then the explore content. The other
 * parts the app's DI gives it (profile, recognition history) are not in the build yet.
 */
class SyncUserDataUseCase(
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val coinInfoSyncer: CoinInfoSyncer,
    private val contentRepository: ContentRepository,
    private val langRepository: LangRepository,
) {
    /**
     * A full load takes in all of the server's collections, not only what changed since the last
     * sync; the coin info comes in the app's current language ([langUpdated] is not used yet). True when
     * every step succeeded.
     */
    suspend operator fun invoke(fullDataLoad: Boolean, langUpdated: Boolean): Boolean =
        coinCollectionsRepository.syncCollections(resetName = fullDataLoad).isSuccess && coinInfoSyncer.sync(inPopular = true).isSuccess &&
            contentRepository.fetchContent(forceRefresh = false, lang = langRepository.getLangFlow().value).isSuccess
}
