/*
 * Builds subscription banner analytics from a banner ID and the From source. The source is mapped
 * to a placement string and an optional mode. Show events and generic banner events go through
 * trackEvent, while product taps become a TrialPurchaseEvent sent through trackPurchaseEvent. The
 * placement may gain a "_nat" suffix for native banners, and an onboarding placement rewrites the
 * banner ID.
 */
package coin.identifier.features.subscription.ui.analytic

import analytics.AnalyticEventTracker
import analytics.event.PurchaseEventProductInfo
import analytics.event.TrialPurchaseEvent
import coin.identifier.features.subscription.ui.analytic.ISubscriptionAnalyticEventsTracker.From

internal class SubscriptionAnalyticEventsTrackerImpl(
    private val tracker: AnalyticEventTracker,
) : ISubscriptionAnalyticEventsTracker {

    override fun trackBannerShown(bannerId: String, from: From) {
        val placement = from.toPlacement() + "_nat"
        val bannerIdMapped = if (placement == "onboarding_banner") {
            bannerId.replace("_native", "v2_native")
        } else {
            bannerId
        }
        val mode = from.toMode()
        tracker.trackEvent(
            eventName = "event_banner_show",
            "banner_id" to bannerIdMapped,
            "placement" to placement,
            "mode" to mode,
        )
    }

    override fun trackProductBannerTapped(
        bannerId: String,
        productInfo: PurchaseEventProductInfo,
        hasTrial: Boolean,
        from: From,
        isNativeBanner: Boolean,
    ) {
        // Only non-native banners keep the bare placement; for example, ONBOARDING with
        // isNativeBanner false gives "onboarding_banner".
        val placement = if (isNativeBanner) {
            from.toPlacement() + "_nat"
        } else {
            from.toPlacement()
        }
        // replace rewrites every occurrence, so "promo_native" from onboarding becomes
        // "promov2_native".
        val bannerIdMapped = if (placement == "onboarding_banner") {
            bannerId.replace("_native", "v2_native")
        } else {
            bannerId
        }
        tracker.trackPurchaseEvent(
            TrialPurchaseEvent(bannerIdMapped, productInfo, hasTrial, placement),
        )
    }

    /**
     * Unlike the other two methods, the event name comes from the caller, and the placement never
     * gets the "_nat" suffix or the banner ID rewrite.
     */
    override fun trackBannerEvent(bannerId: String, eventName: String, from: From) {
        tracker.trackEvent(
            eventName = eventName,
            "banner_id" to bannerId,
            "placement" to from.toPlacement(),
            "mode" to from.toMode(),
        )
    }

    /**
     * Returns null for onboarding, limit, launch and special-offer sources. The when has no else
     * branch, so every new From value needs a branch here.
     */
    private fun From.toMode(): String? = when (this) {
        From.MAIN -> "main"
        From.ACCOUNT -> "account"
        From.CAROUSEL -> "carousel"
        From.ONBOARDING -> null
        From.SNAP_HISTORY -> "snap_history"
        From.EXPLORE -> "explore"
        From.COLLECTION -> "collection"
        From.COIN_INFO -> "DOS"
        From.SEARCH -> "search"
        From.DEEP_LINK -> "deep_link"
        From.CAMERA_RECOGNITION_LIMITS -> null
        From.ADD_COLLECTION_LIMIT -> null
        From.ADD_COIN_TO_COLLECTION_LIMIT -> null
        From.APP_LAUNCH -> null
        From.OFFICIAL_SET_LIMIT -> null
        From.CHATBOT_LIMIT -> null
        From.SPECIAL_OFFER -> null
    }

    /**
     * Sources without their own placement, such as MAIN or SEARCH, fall into "tap_banner"; new
     * From values also land there with no compile error.
     */
    private fun From.toPlacement(): String = when (this) {
        From.ONBOARDING -> "onboarding_banner"
        From.CAMERA_RECOGNITION_LIMITS -> "limit_identification_banner"
        From.ADD_COLLECTION_LIMIT -> "limit_collection_banner"
        From.ADD_COIN_TO_COLLECTION_LIMIT -> "limit_coins_banner"
        From.APP_LAUNCH -> "launch_banner"
        From.OFFICIAL_SET_LIMIT -> "start_collecting_official_set"
        From.CHATBOT_LIMIT -> "chatbot"
        From.SPECIAL_OFFER -> "special_offer"
        else -> "tap_banner"
    }
}
