/*
 * Holds the option lists for the coin search filters plus a year range. By default every list is
 * empty and both year values are null.
 */
package search.filters

import filter.year.ui.CoinYearFilterUi

data class SearchCoinFiltersStateUi(
    val countries: List<CoinCountryFilterUi> = emptyList(),
    val year: CoinYearFilterUi = CoinYearFilterUi(null, null),
    val compositions: List<CoinCompositionSelectableFilterUi> = emptyList(),
    val shapes: List<CoinShapeSelectableFilterUi> = emptyList(),
    val edges: List<CoinEdgeSelectableFilterUi> = emptyList(),
)
