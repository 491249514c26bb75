package coin.identifier.core.navigation.route.explore

/** The place that opened an official set (TalriFenRoute's source). */
enum class OfficialSetSource {
    HOME,
    COIN_INFO,
    DEEP_LINK
}
