/*
 * Turns each emitted list of collection rows, each with its added coins, into domain collection
 * states and forwards the whole list downstream in one emit. Each row becomes either a Saved state
 * or, through toCollectionWithCoins, a User state, and the list order is kept.
 */
package app.album.sync

import app.coin.model.CoinCollectionState
import entity.CoinCollectionWithAddedCoinsDb
import kotlinx.coroutines.flow.FlowCollector

class AllCollectionsCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<List<CoinCollectionWithAddedCoinsDb>> {

    override suspend fun emit(value: List<CoinCollectionWithAddedCoinsDb>) {

        val coinCollections = value.map { collectionWithAddedCoins ->
            // The saved collection is recognised by its local id
            if (collectionWithAddedCoins.collection.localId.equals(
                    "saved",
                    ignoreCase = true
                )
            ) {
                // Saved keeps only the ids and the coins, so the row's title, creation time and
                // deleted or synced flags are dropped. A localId of "SAVED" also matches, because
                // the comparison ignores case.
                CoinCollectionState.Saved(
                    recordId = collectionWithAddedCoins.collection.id,
                    localId = collectionWithAddedCoins.collection.localId,
                    coins = collectionWithAddedCoins.coins.toCoinDomainList(),
                )
            } else {
                collectionWithAddedCoins.toCollectionWithCoins()
            }
        }

        downstream.emit(coinCollections as T)
    }
}
