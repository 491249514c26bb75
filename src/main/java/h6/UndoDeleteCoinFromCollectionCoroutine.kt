/*
 * Cancels the work identified by coinUuid, calls observeCollectionCoins with the flag set to
 * false, then enqueues work again with default arguments.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl

import java.util.UUID

internal suspend fun undoDeleteCoinFromCollectionCoroutine(repository: CoinCollectionsRepositoryImpl, collectionId: String, coinUuid: UUID) {
    repository.workDataSource.cancel(coinUuid)
    repository.localDataSource.observeCollectionCoins(collectionId, false)
    repository.workDataSource.enqueue()
}
