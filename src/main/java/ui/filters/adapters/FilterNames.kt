/*
 * Maps each search filter value to the string resource its tag shows, and each shape to an icon.
 * The composition, shape and edge getters are when expressions with no else branch, so adding an
 * enum constant without a matching branch stops the build. Every getter returns only a resource
 * id, which the caller turns into text or a drawable.
 */
package ui.filters.adapters

import coin.identifier.R
import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import coin.identifier.features.search.ui.filters.CoinEdgeFilterUi
import coin.identifier.features.search.ui.filters.CoinShapeFilterUi

/** The names and icons the filter tags show. */
val CoinCompositionFilterUi.nameRes: Int
    get() = when (this) {
        // Only an Int id comes back; the text is looked up later through a Context, in whatever
        // language the app's resources resolve to.
        CoinCompositionFilterUi.BRASS -> R.string.search_filter_composition_brass
        CoinCompositionFilterUi.BRONZE -> R.string.search_filter_composition_bronze
        CoinCompositionFilterUi.SILVER -> R.string.search_filter_composition_silver
        CoinCompositionFilterUi.NICKEL -> R.string.search_filter_composition_nickel
        CoinCompositionFilterUi.COPPER -> R.string.search_filter_composition_copper
        CoinCompositionFilterUi.CLAY -> R.string.search_filter_composition_clay
        CoinCompositionFilterUi.LEAD -> R.string.search_filter_composition_lead
        CoinCompositionFilterUi.GOLD -> R.string.search_filter_composition_gold
        CoinCompositionFilterUi.PLATINUM -> R.string.search_filter_composition_platinum
        CoinCompositionFilterUi.ALUMINIUM -> R.string.search_filter_composition_aluminium
        CoinCompositionFilterUi.TITANIUM -> R.string.search_filter_composition_titanium
        CoinCompositionFilterUi.PALLADIUM -> R.string.search_filter_composition_palladium
        CoinCompositionFilterUi.FIBER -> R.string.search_filter_composition_fiber
        CoinCompositionFilterUi.PLASTIC -> R.string.search_filter_composition_plastic
        CoinCompositionFilterUi.VIRENIUM -> R.string.search_filter_composition_virenium
    }

/**
 * Shapes are named here but not drawn: shapeIconRes below returns the same placeholder for all
 * eight, so only this text tells two shape tags apart.
 */
val CoinShapeFilterUi.nameRes: Int
    get() = when (this) {
        CoinShapeFilterUi.X_SIDES -> R.string.search_filter_shape_x_sides
        CoinShapeFilterUi.NON_STANDARD -> R.string.search_filter_shape_non_standard
        CoinShapeFilterUi.OVAL -> R.string.search_filter_shape_oval
        CoinShapeFilterUi.SQUARE -> R.string.search_filter_shape_square
        CoinShapeFilterUi.RHOMBUS -> R.string.search_filter_shape_rhombus
        CoinShapeFilterUi.ROUND -> R.string.search_filter_shape_round
        CoinShapeFilterUi.SCALLOP -> R.string.search_filter_shape_scallop
        CoinShapeFilterUi.TRIANGULAR -> R.string.search_filter_shape_triangular
    }

/** The shape art is not in the tree: every shape shows the plain placeholder. */
val CoinShapeFilterUi.shapeIconRes: Int
    get() = R.drawable.placeholder

/**
 * As in the two getters above, each branch returns a different resource, so no two edge tags share
 * a label.
 */
val CoinEdgeFilterUi.nameRes: Int
    get() = when (this) {
        CoinEdgeFilterUi.FINE_SCALLOPS -> R.string.search_filter_edge_fine_scallops
        CoinEdgeFilterUi.LETTERING -> R.string.search_filter_edge_lettering
        CoinEdgeFilterUi.REEDED -> R.string.search_filter_edge_reeded
        CoinEdgeFilterUi.RETICULATED -> R.string.search_filter_edge_reticulated
        CoinEdgeFilterUi.ORNAMENTS -> R.string.search_filter_edge_ornaments
        CoinEdgeFilterUi.VARIETY -> R.string.search_filter_edge_variety
        // UNKNOWN is an ordinary constant with its own label, so an edge of unknown kind still
        // shows a readable tag.
        CoinEdgeFilterUi.UNKNOWN -> R.string.search_filter_edge_unknown
        CoinEdgeFilterUi.SMOOTH -> R.string.search_filter_edge_smooth
    }
