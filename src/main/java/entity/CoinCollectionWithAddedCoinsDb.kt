/*
 * Bundles one collection with a list of coin-in-collection views.
 */
package entity

import app.database.entity.CoinInCollectionWithInfoDbView

data class CoinCollectionWithAddedCoinsDb(
    val collection: CoinCollectionDb,

    val coins: List<CoinInCollectionWithInfoDbView>,
)
