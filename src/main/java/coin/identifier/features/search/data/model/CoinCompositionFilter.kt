package coin.identifier.features.search.data.model

/**
 * A metal or material the search can filter by; [value] is what the search request sends.
 */
enum class CoinCompositionFilter(val value: String) {
    BRASS("brass"),
    BRONZE("bronze"),
    SILVER("silver"),
    NICKEL("nickel"),
    COPPER("copper"),
    CLAY("clay"),
    LEAD("lead"),
    GOLD("gold"),
    PLATINUM("platinum"),
    ALUMINIUM("aluminium"),
    TITANIUM("titanium"),
    PALLADIUM("palladium"),
    FIBER("fiber"),
    PLASTIC("plastic"),
    VIRENIUM("virenium"),
}
