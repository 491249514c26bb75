package h6

import java.util.UUID

internal suspend fun undoDeleteCoinFromCollectionCoroutine(repository: CoinCollectionsRepositoryImpl, collectionId: String, coinUuid: UUID) {
    // Cancels the delete work for coinUuid before the local step.
    repository.workDataSource.cancelDelete(coinUuid)
    repository.localDataSource.observeCollectionCoins(collectionId, false)
}
