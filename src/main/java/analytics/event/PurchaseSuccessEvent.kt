package analytics.event

import coin.identifier.core.analytic.model.AnalyticTrackerType

/**
 * productInfo and bannerShown are not added to params.
 */
open class PurchaseSuccessEvent(
    bannerId: String?,
    val productInfo: PurchaseEventProductInfo,
    val bannerShown: Boolean,
    placement: String,
) : AnalyticEvent(
    name = "event_purchase_success",
    "banner_id" to bannerId,
    "placement" to placement,
) {

    private val purchaseTrackers = setOf(
        AnalyticTrackerType.AMPLITUDE,
        AnalyticTrackerType.APPSFLYER,
        AnalyticTrackerType.FIREBASE,
    )

    /**
     * Purchases go to AppsFlyer and Firebase too, not only the default Amplitude.
     */
    override val trackerTypes: Set<AnalyticTrackerType>
        get() = purchaseTrackers
}
