/*
 * Same fifteen names, same order, as CoinCompositionFilter, without request strings.
 */
package coin.identifier.features.search.ui.filters

enum class CoinCompositionFilterUi {
    BRASS, BRONZE, SILVER, NICKEL, COPPER, CLAY, LEAD, GOLD, PLATINUM, ALUMINIUM, TITANIUM, PALLADIUM, FIBER, PLASTIC, VIRENIUM
}
