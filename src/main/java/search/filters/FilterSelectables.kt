package search.filters

import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import coin.identifier.features.search.ui.filters.CoinEdgeFilterUi
import coin.identifier.features.search.ui.filters.CoinShapeFilterUi

// The filters screen, its view model and the filter adapters name the same UI models in two ways;
// these names point at the models of this package.
typealias SearchFiltersState = SearchCoinFiltersStateUi
typealias CountryFilterUi = CoinCountryFilterUi
typealias CompositionFilterSelectable = CoinCompositionSelectableFilterUi
typealias ShapeFilterSelectable = CoinShapeSelectableFilterUi
typealias EdgeFilterSelectable = CoinEdgeSelectableFilterUi

/** The click callbacks the filter adapters take: the screen's removers and toggles. */
typealias CountryFilterRemover = (CoinCountryFilterUi) -> Unit
typealias CompositionFilterToggle = (CoinCompositionSelectableFilterUi) -> Unit
typealias ShapeFilterToggle = (CoinShapeSelectableFilterUi) -> Unit
typealias EdgeFilterToggle = (CoinEdgeSelectableFilterUi) -> Unit

val CoinCompositionSelectableFilterUi.selected: Boolean get() = isSelected
val CoinShapeSelectableFilterUi.selected: Boolean get() = isSelected
val CoinEdgeSelectableFilterUi.selected: Boolean get() = isSelected
