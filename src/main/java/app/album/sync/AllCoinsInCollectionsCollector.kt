/*
 * Wraps a downstream collector so each emitted list of database coin rows is converted with
 * toCoinDomain before it is forwarded.
 */
package app.album.sync

import entity.CoinInCollectionDb
import kotlinx.coroutines.flow.FlowCollector

class AllCoinsInCollectionsCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<List<CoinInCollectionDb>> {

    override suspend fun emit(value: List<CoinInCollectionDb>) {
        downstream.emit(value.map { dbEntity ->
            dbEntity.toCoinDomain()
        } as T)
    }
}
