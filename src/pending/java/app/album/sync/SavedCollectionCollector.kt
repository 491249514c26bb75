package app.album.sync

import app.coin.model.CoinCollectionState
import app.database.entity.CoinCollectionWithAddedCoins
import kotlinx.coroutines.flow.FlowCollector

class SavedCollectionCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<CoinCollectionWithAddedCoins?> {

    override suspend fun emit(value: CoinCollectionWithAddedCoins?) {
        // A null row throws IllegalArgumentException and ends the collection, so the saved
        // collection must exist.
        requireNotNull(value)
        val result = CoinCollectionState.Saved(
            id = value.collection.id,
            localId = value.collection.localId,
            coins = value.coins.toCoinDomainList(),
        )

        downstream.emit(result as T)
    }
}
