package coin.identifier.features.search.data.model

/**
 * A coin edge the search can filter by; [value] is what the search request sends.
 */
enum class CoinEdgeFilter(val value: String) {
    FINE_SCALLOPS("fine_scallops"),
    LETTERING("lettering"),
    REEDED("reeded"),
    RETICULATED("reticulated"),
    ORNAMENTS("ornaments"),
    VARIETY("variety"),
    UNKNOWN("unknown"),
    SMOOTH("smooth"),
}
