package coin.identifier.core.navigation.route.search

/** The place that opened the search (SearchCoinsRoute's source). */
enum class SearchCoinSource {
    MAIN,
    ADD_TO_COLLECTION
}
