/*
 * Cancels the work for coinUuid, then calls changeCollectionForCoins with the same collection ids
 * and coin set, but with the flag true.
 */
package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl
import java.util.HashSet
import java.util.UUID

internal suspend fun undoMoveCoinsToAnotherCollectionCoroutine(
    repository: CoinCollectionsRepositoryImpl,
    coinUuid: UUID,
    sourceCollectionId: String,
    targetCollectionId: String,
    coinIds: HashSet<String>
) {
    repository.workDataSource.cancel(coinUuid)
    // Unlike the edit and delete-undo paths, no new work is enqueued after this call.
    repository.localDataSource.changeCollectionForCoins(sourceCollectionId, targetCollectionId, coinIds, true)
}
