/*
 * Pairs one edge filter with whether it is selected.
 */
package search.filters

import coin.identifier.features.search.ui.filters.CoinEdgeFilterUi

data class CoinEdgeSelectableFilterUi(
    val edge: CoinEdgeFilterUi,
    val isSelected: Boolean,
)
