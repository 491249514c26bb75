package analytics.event

/**
 * The purchase of a product tapped on a paywall banner; [hasTrial] when the product starts with a
 * free trial, and then, as for a purchase from a shown banner, no price is reported.
 */
class TrialPurchaseEvent(
    bannerId: String?,
    productInfo: PurchaseEventProductInfo,
    val hasTrial: Boolean,
    placement: String,
) : PurchaseSuccessEvent(bannerId, productInfo, hasTrial, placement)
