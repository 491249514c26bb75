/*
 * Adapts the database's stream of collection coin rows into lists of models by wrapping each
 * downstream collector, so the mapping runs on every emission.
 */
package app.album.sync

import app.coin.model.CoinInCollection
import entity.CoinInCollectionDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every coin of every collection, mapped through AllCoinsInCollectionsCollector.
 */
class AllCoinsInCollectionsFlow(
    private val upstream: Flow<List<CoinInCollectionDb>>,
) : Flow<List<CoinInCollection>> {

    /**
     * Each call collects the upstream anew with a fresh wrapping collector; nothing is shared
     * between collectors.
     */
    override suspend fun collect(collector: FlowCollector<List<CoinInCollection>>) {
        upstream.collect(AllCoinsInCollectionsCollector(collector))
    }
}
