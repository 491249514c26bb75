/*
 * Pairs one shape filter with whether it is selected.
 */
package search.filters

import coin.identifier.features.search.ui.filters.CoinShapeFilterUi

data class CoinShapeSelectableFilterUi(
    val shape: CoinShapeFilterUi,
    val isSelected: Boolean,
)
