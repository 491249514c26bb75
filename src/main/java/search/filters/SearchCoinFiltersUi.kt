/*
 * Holds a coin search's filters as a parcelable value whose defaults mean "no filter", so the
 * value can be kept in saved state and checked for emptiness.
 */
package search.filters

import android.os.Parcelable
import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import coin.identifier.features.search.ui.filters.CoinEdgeFilterUi
import coin.identifier.features.search.ui.filters.CoinShapeFilterUi
import filter.year.ui.CoinYearFilterUi
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchCoinFiltersUi(
    val countries: List<String> = emptyList(),
    val year: CoinYearFilterUi = CoinYearFilterUi(null, null),
    val compositions: Set<CoinCompositionFilterUi> = emptySet(),
    val shapes: Set<CoinShapeFilterUi> = emptySet(),
    val edges: Set<CoinEdgeFilterUi> = emptySet(),
) : Parcelable {
    /**
     * True only when every part is unset, so a year with just one bound set already counts as a
     * filter.
     */
    val isEmpty
        get() = countries.isEmpty() && year.from == null && year.to == null && compositions.isEmpty()
                && shapes.isEmpty() && edges.isEmpty()
}
