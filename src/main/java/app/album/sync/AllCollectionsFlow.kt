package app.album.sync

import app.coin.model.CoinCollectionState
import entity.CoinCollectionWithAddedCoinsDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every collection with its coins, mapped through AllCollectionsCollector; the saved collection
 * comes out as CoinCollectionState.Saved.
 */
class AllCollectionsFlow(
    private val upstream: Flow<List<CoinCollectionWithAddedCoinsDb>>,
) : Flow<List<CoinCollectionState>> {

    override suspend fun collect(collector: FlowCollector<List<CoinCollectionState>>) {
        upstream.collect(AllCollectionsCollector(collector))
    }
}
