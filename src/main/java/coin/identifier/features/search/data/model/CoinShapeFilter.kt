package coin.identifier.features.search.data.model

/**
 * A coin shape the search can filter by; [value] is what the search request sends.
 */
enum class CoinShapeFilter(val value: String) {
    X_SIDES("x_sides"),
    NON_STANDARD("non_standard"),
    OVAL("oval"),
    SQUARE("square"),
    RHOMBUS("rhombus"),
    ROUND("round"),
    SCALLOP("scallop"),
    TRIANGULAR("triangular"),
}
