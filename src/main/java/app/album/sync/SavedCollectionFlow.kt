/*
 * Turns the stream of the possibly null saved-collection row into Saved states by passing each
 * emission through a collector that wraps the downstream one.
 */
package app.album.sync

import app.coin.model.CoinCollectionState
import entity.CoinCollectionWithAddedCoinsDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The saved collection with its coins, mapped through SavedCollectionCollector.
 */
class SavedCollectionFlow(
    private val upstream: Flow<CoinCollectionWithAddedCoinsDb?>,
) : Flow<CoinCollectionState.Saved> {

    /**
     * Every collector gets its own upstream collection and its own wrapping collector.
     */
    override suspend fun collect(collector: FlowCollector<CoinCollectionState.Saved>) {
        upstream.collect(SavedCollectionCollector(collector))
    }
}
