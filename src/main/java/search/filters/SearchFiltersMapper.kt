/*
 * Converts the chosen search filters into the data-layer SearchCoinFilters. Countries pass through
 * unchanged and the year is split into its from and to bounds. Each composition, shape and edge is
 * mapped one-to-one onto the data enum entry of the same name. The lists keep their order and any
 * duplicates.
 */
package search.filters

import coin.identifier.features.search.data.model.CoinCompositionFilter
import coin.identifier.features.search.data.model.CoinEdgeFilter
import coin.identifier.features.search.data.model.CoinShapeFilter
import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import coin.identifier.features.search.ui.filters.CoinEdgeFilterUi
import coin.identifier.features.search.ui.filters.CoinShapeFilterUi
import search.model.k8.SearchCoinFilters

/**
 * This extends SearchCoinFiltersUi, not the state class above, and it reads the year bounds from
 * the from and to fields of year.
 */
internal fun SearchCoinFiltersUi.toDomainFilters() = SearchCoinFilters(
    countries = countries,
    yearFrom = year.from,
    yearTo = year.to,
    compositions = compositions.mapTo(ArrayList(compositions.size)) { composition ->
        when (composition) {
            CoinCompositionFilterUi.BRASS -> CoinCompositionFilter.BRASS
            CoinCompositionFilterUi.BRONZE -> CoinCompositionFilter.BRONZE
            CoinCompositionFilterUi.SILVER -> CoinCompositionFilter.SILVER
            CoinCompositionFilterUi.NICKEL -> CoinCompositionFilter.NICKEL
            CoinCompositionFilterUi.COPPER -> CoinCompositionFilter.COPPER
            CoinCompositionFilterUi.CLAY -> CoinCompositionFilter.CLAY
            CoinCompositionFilterUi.LEAD -> CoinCompositionFilter.LEAD
            CoinCompositionFilterUi.GOLD -> CoinCompositionFilter.GOLD
            CoinCompositionFilterUi.PLATINUM -> CoinCompositionFilter.PLATINUM
            CoinCompositionFilterUi.ALUMINIUM -> CoinCompositionFilter.ALUMINIUM
            CoinCompositionFilterUi.TITANIUM -> CoinCompositionFilter.TITANIUM
            CoinCompositionFilterUi.PALLADIUM -> CoinCompositionFilter.PALLADIUM
            CoinCompositionFilterUi.FIBER -> CoinCompositionFilter.FIBER
            CoinCompositionFilterUi.PLASTIC -> CoinCompositionFilter.PLASTIC
            CoinCompositionFilterUi.VIRENIUM -> CoinCompositionFilter.VIRENIUM
        }
    },
    shapes = shapes.mapTo(ArrayList(shapes.size)) { shape ->
        when (shape) {
            CoinShapeFilterUi.X_SIDES -> CoinShapeFilter.X_SIDES
            CoinShapeFilterUi.NON_STANDARD -> CoinShapeFilter.NON_STANDARD
            CoinShapeFilterUi.OVAL -> CoinShapeFilter.OVAL
            CoinShapeFilterUi.SQUARE -> CoinShapeFilter.SQUARE
            CoinShapeFilterUi.RHOMBUS -> CoinShapeFilter.RHOMBUS
            CoinShapeFilterUi.ROUND -> CoinShapeFilter.ROUND
            CoinShapeFilterUi.SCALLOP -> CoinShapeFilter.SCALLOP
            CoinShapeFilterUi.TRIANGULAR -> CoinShapeFilter.TRIANGULAR
        }
    },
    edges = edges.mapTo(ArrayList(edges.size)) { edge ->
        when (edge) {
            CoinEdgeFilterUi.FINE_SCALLOPS -> CoinEdgeFilter.FINE_SCALLOPS
            CoinEdgeFilterUi.LETTERING -> CoinEdgeFilter.LETTERING
            CoinEdgeFilterUi.REEDED -> CoinEdgeFilter.REEDED
            CoinEdgeFilterUi.RETICULATED -> CoinEdgeFilter.RETICULATED
            CoinEdgeFilterUi.ORNAMENTS -> CoinEdgeFilter.ORNAMENTS
            CoinEdgeFilterUi.VARIETY -> CoinEdgeFilter.VARIETY
            CoinEdgeFilterUi.UNKNOWN -> CoinEdgeFilter.UNKNOWN
            CoinEdgeFilterUi.SMOOTH -> CoinEdgeFilter.SMOOTH
        }
    },
)
