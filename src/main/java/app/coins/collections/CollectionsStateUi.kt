/*
 * Holds the collections screen state: an optional status board plus collection items, empty by
 * default.
 */
package app.coins.collections

import app.coins.status.CoinsStatusBoardDataUi
import collections.ui.CollectionItem

data class CollectionsStateUi(
    val statusBoard: CoinsStatusBoardDataUi? = null,
    val collections: List<CollectionItem> = emptyList()
) {
    /**
     * The printed class name is MyCoinsCollectionsStateUi, not the declared name.
     */
    override fun toString(): String = "MyCoinsCollectionsStateUi(statusBoard=${statusBoard}, " +
            "collections=${collections})"
}
