package coin.identifier.core.navigation.route.collections

/** Where adding a coin to a collection started. */
enum class AddCoinSource { CAMERA, COIN_INFO, OFFICIAL_SET, SEARCH }
