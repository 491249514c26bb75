package h6

import coin.identifier.features.collections.data.repository.CoinCollectionsRepositoryImpl
import java.util.HashSet
import java.util.concurrent.TimeUnit

internal suspend fun moveCoinsToAnotherCollectionWithDelayCoroutine(
    repository: CoinCollectionsRepositoryImpl,
    sourceCollectionId: String,
    targetCollectionId: String,
    coinIds: HashSet<String>
) = run {
    // Coins move locally at once; the undo path repeats this call with force = true.
    repository.localDataSource.changeCollectionForCoins(sourceCollectionId, targetCollectionId, coinIds, false)
    // The scheduled work is delayed so that the move can still be undone
    repository.workDataSource.enqueue(delay = 3, timeUnit = TimeUnit.SECONDS)
}
