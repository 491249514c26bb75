package app.album.sync

import app.coin.model.CoinCollectionState
import app.database.entity.CoinCollectionWithAddedCoins
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserCollectionFlow(
    private val upstream: Flow<CoinCollectionWithAddedCoins?>,
) : Flow<CoinCollectionState.User?> {

    override suspend fun collect(collector: FlowCollector<CoinCollectionState.User?>) {
        // Each upstream value is mapped and emitted in order, and null passes through as null.
        upstream.collect { collectionWithAddedCoins ->
            collector.emit(collectionWithAddedCoins?.toCollectionWithCoins())
        }
    }
}
