package collections.limits

import app.album.sync.CollectionsLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.coin.interactor.CoinCollectionsLimitsInteractor
import app.config.RecognitionLimit
import repository.PremiumStateRepository
import repository.RemoteConfigRepository

/**
 * Counts what the user has against the remote config limits. The "saved" collection is not a
 * user collection: it is not counted and takes coins without a limit; coins moved between user
 * collections do not add to the count.
 */
class CoinCollectionsLimitsInteractorImpl(
    private val remoteConfigRepository: RemoteConfigRepository,
    private val premiumStateRepository: PremiumStateRepository,
    private val localDataSource: CollectionsLocalDataSource,
) : CoinCollectionsLimitsInteractor {

    override suspend fun canAddCollection(): Boolean {
        if (premiumStateRepository.isPremium()) return true
        val limit = remoteConfigRepository.collectionsLimit as? RecognitionLimit.Count ?: return true
        return localDataSource.getCoinsPage() < limit.maxCount
    }

    override suspend fun canAddCoinToCollection(targetCollectionId: String, sourceCollectionId: String?, count: Int): Boolean {
        if (premiumStateRepository.isPremium() || targetCollectionId == SAVED) return true
        if (sourceCollectionId != null && sourceCollectionId != SAVED) return true
        val limit = remoteConfigRepository.coinsLimit as? RecognitionLimit.Count ?: return true
        // The coin count is a blocking Room query (CoinInCollectionDao.hasAny): it runs off the caller's (main) thread.
        return withContext(Dispatchers.IO) { localDataSource.getCoinsInUserCollectionsCount() } + count <= limit.maxCount
    }

    private companion object {
        const val SAVED = "saved"
    }
}
