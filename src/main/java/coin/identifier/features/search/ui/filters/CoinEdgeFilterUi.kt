/*
 * Same eight names, same order, as CoinEdgeFilter, without request strings.
 */
package coin.identifier.features.search.ui.filters

enum class CoinEdgeFilterUi {
    FINE_SCALLOPS, LETTERING, REEDED, RETICULATED, ORNAMENTS, VARIETY, UNKNOWN, SMOOTH
}
