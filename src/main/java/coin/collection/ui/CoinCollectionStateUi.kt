/*
 * Immutable UI state for the coin collection screen; the defaults are what the screen shows before
 * any collection data has arrived.
 */
package coin.collection.ui

import app.coins.status.CoinsStatusBoardDataUi

data class CoinCollectionStateUi(
    val collectionLocalId: String = "",
    val collectionName: String? = null,
    val isUserCollection: Boolean = false,
    val hasOptionsMenu: Boolean = false,
    val isSelectionMode: Boolean = false,
    val coins: List<CoinInCollectionUi> = emptyList(),
    val statusBoard: CoinsStatusBoardDataUi? = null,
)
