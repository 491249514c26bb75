package coin.identifier.core.navigation.route.gift

/** Where the gift dialog was opened from (download/state/GiftSourceMapping keeps this order). */
enum class GiftSource {
    PUSH,
    APP_LAUNCH,
    SETTINGS
}
