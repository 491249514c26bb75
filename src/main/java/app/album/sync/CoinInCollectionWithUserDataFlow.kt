package app.album.sync

import app.coin.model.CoinInCollectionWithUserData
import app.database.entity.CoinInCollectionWithUserDataDb
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * One coin of a collection with its user data and photos, mapped through
 * CoinInCollectionWithUserDataCollector; null while the coin is not stored.
 */
class CoinInCollectionWithUserDataFlow(
    private val upstream: Flow<CoinInCollectionWithUserDataDb?>,
) : Flow<CoinInCollectionWithUserData?> {

    override suspend fun collect(collector: FlowCollector<CoinInCollectionWithUserData?>) {
        upstream.collect(CoinInCollectionWithUserDataCollector(collector))
    }
}
