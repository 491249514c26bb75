/*
 * Maps the single saved collection row, with its coins, into a Saved collection state and forwards
 * it downstream.
 */
package app.album.sync

import app.coin.model.CoinCollectionState
import entity.CoinCollectionWithAddedCoinsDb
import kotlinx.coroutines.flow.FlowCollector

class SavedCollectionCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<CoinCollectionWithAddedCoinsDb?> {

    override suspend fun emit(value: CoinCollectionWithAddedCoinsDb?) {
        // A null row throws IllegalArgumentException here, so the upstream must always emit an
        // existing saved collection.
        requireNotNull(value)
        val result = CoinCollectionState.Saved(
            recordId = value.collection.id,
            localId = value.collection.localId,
            coins = value.coins.toCoinDomainList(),
        )

        downstream.emit(result as T)
    }
}
