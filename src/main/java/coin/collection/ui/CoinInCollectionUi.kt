/*
 * Holds one coin row's display data and selection flags. Data class equality over all fields
 * drives the adapter's content diff.
 */
package coin.collection.ui

import app.navigation3.ImageSource
import app.navigation3.UiText

data class CoinInCollectionUi(
    val id: String,
    val name: UiText,
    val groups: List<UiText>,
    val image: ImageSource,
    val avgPrice: UiText,
    val coinServerObjectId: String,
    val isSelectionMode: Boolean,
    val isSelected: Boolean
)
