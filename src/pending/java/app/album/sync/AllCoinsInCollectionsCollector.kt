package app.album.sync

import app.database.entity.CoinInCollection
import kotlinx.coroutines.flow.FlowCollector

class AllCoinsInCollectionsCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<List<CoinInCollection>> {

    override suspend fun emit(value: List<CoinInCollection>) {
        // This is an unchecked cast, so T must be a list of the domain CoinInCollection.
        downstream.emit(value.map { dbEntity ->
            dbEntity.toCoinDomain()
        } as T)
    }
}
