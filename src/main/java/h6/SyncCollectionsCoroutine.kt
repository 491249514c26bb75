/*
 * Runs updateCollections first and returns at once if it fails. Only if hasCollectionsData is then
 * true does it return the result of deleteCoinFromCollection(null, null); otherwise it returns
 * success.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl
import model.collection.CoinCollectionTs
import timber.log.Timber

internal suspend fun syncCollectionsCoroutine(repository: CoinCollectionsRepositoryImpl, resetName: Boolean): Result<Unit> {
    val syncTs = repository.syncTsLocalDataSource.getTimestamp()?.let(::CoinCollectionTs)
    // When resetName is true, null is passed instead of the stored timestamp, which is itself null
    // when none is stored.
    repository.updateCollections(if (resetName) null else syncTs)
        .onFailure { return Result.failure(it) }
    val hasAnyNotSyncedOrDeleted = repository.hasCollectionsData()
    Timber.d("syncCollections: hasAnyNotSyncedOrDeleted=$hasAnyNotSyncedOrDeleted")
    return if (hasAnyNotSyncedOrDeleted) {
        repository.deleteCoinFromCollection(null, null)
    } else {
        Result.success(Unit)
    }
}
