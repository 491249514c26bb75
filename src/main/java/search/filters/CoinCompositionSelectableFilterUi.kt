/*
 * Pairs one composition filter with whether it is selected.
 */
package search.filters

import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi

data class CoinCompositionSelectableFilterUi(
    val composition: CoinCompositionFilterUi,
    val isSelected: Boolean,
)
