/*
 * Wraps an upstream flow of optional collection rows and maps each one to a User collection state
 * through toCollectionWithCoins, passing nulls through unchanged.
 */
package app.album.sync

import app.coin.model.CoinCollectionState
import entity.CoinCollectionWithAddedCoinsDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UserCollectionFlow(
    private val upstream: Flow<CoinCollectionWithAddedCoinsDb?>,
) : Flow<CoinCollectionState.User?> {

    override suspend fun collect(collector: FlowCollector<CoinCollectionState.User?>) {
        upstream.collect { collectionWithAddedCoins ->
            collector.emit(collectionWithAddedCoins?.toCollectionWithCoins())
        }
    }
}
