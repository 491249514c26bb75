/*
 * Holds the filter choices for a coin search, and every field defaults to an empty list or null.
 */
package search.model.k8

import coin.identifier.features.search.data.model.CoinCompositionFilter
import coin.identifier.features.search.data.model.CoinEdgeFilter
import coin.identifier.features.search.data.model.CoinShapeFilter

/**
 * The year bounds are separate nullable values, and nothing here keeps yearFrom at or below
 * yearTo.
 */
data class SearchCoinFilters(
    val countries: List<String> = emptyList(),
    val yearFrom: Int? = null,
    val yearTo: Int? = null,
    val compositions: List<CoinCompositionFilter> = emptyList(),
    val shapes: List<CoinShapeFilter> = emptyList(),
    val edges: List<CoinEdgeFilter> = emptyList(),
)
