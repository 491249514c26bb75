/*
 * Declares the analytics calls for paywall banners. Every call carries the banner id and a From
 * value naming the screen, flow or limit that opened the paywall. A product tap also carries its
 * product, whether it has a trial and whether the banner was native.
 */
package coin.identifier.features.subscription.ui.analytic

import analytics.event.PurchaseEventProductInfo

/** Analytics of the paywall banners (SubscriptionAnalyticEventsTrackerImpl). */
interface ISubscriptionAnalyticEventsTracker {
    fun trackBannerShown(bannerId: String, from: From)

    fun trackProductBannerTapped(
        bannerId: String,
        productInfo: PurchaseEventProductInfo,
        hasTrial: Boolean,
        from: From,
        isNativeBanner: Boolean,
    )

    fun trackBannerEvent(bannerId: String, eventName: String, from: From)

    /** Where the paywall was opened from. */
    enum class From {
        MAIN, ACCOUNT, CAROUSEL, ONBOARDING, SNAP_HISTORY, EXPLORE, COLLECTION, COIN_INFO, SEARCH,
        DEEP_LINK, CAMERA_RECOGNITION_LIMITS, ADD_COLLECTION_LIMIT, ADD_COIN_TO_COLLECTION_LIMIT,
        APP_LAUNCH, OFFICIAL_SET_LIMIT, CHATBOT_LIMIT, SPECIAL_OFFER,
    }
}
