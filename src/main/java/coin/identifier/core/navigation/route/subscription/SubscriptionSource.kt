package coin.identifier.core.navigation.route.subscription

/** The place that opened the paywall; it picks the banner and the analytics "from". */
enum class SubscriptionSource {
    ONBOARDING,
    MAIN,
    ACCOUNT,
    CAROUSEL,
    SNAP_HISTORY,
    EXPLORE,
    CAMERA_RECOGNITION_LIMITS,
    COLLECTION,
    ADD_COLLECTION_LIMIT,
    ADD_COIN_TO_COLLECTION_LIMIT,
    COIN_INFO,
    SEARCH,
    DEEP_LINK,
    APP_LAUNCH,
    OFFICIAL_SET_LIMIT,
    CHATBOT_LIMIT
}
