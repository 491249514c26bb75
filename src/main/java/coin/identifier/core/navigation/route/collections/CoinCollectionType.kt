package coin.identifier.core.navigation.route.collections

/** Which kind of collection a CoinCollectionRoute opens: one the user made, or the saved coins. */
enum class CoinCollectionType { USER, SAVED }
