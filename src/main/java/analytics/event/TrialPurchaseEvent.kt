package analytics.event

/** A purchase of a product with a trial; Firebase reports it also as start_trial or start_subscription. */
class TrialPurchaseEvent(
    bannerId: String?,
    productInfo: PurchaseEventProductInfo,
    bannerShown: Boolean,
    placement: String,
) : PurchaseSuccessEvent(bannerId, productInfo, bannerShown, placement)
