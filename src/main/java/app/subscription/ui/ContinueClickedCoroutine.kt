/*
 * Looks up the dynamic subscription offer for the current variant and premium state, then starts a
 * purchase for it.
 */
package app.subscription.ui

import app.billing.ProductOffer

internal suspend fun DynamicSubscriptionViewModel.onContinueClicked() {
    val offer = billingProductInfoRepository.getDynamicSubscription(variantState.value, isPremiumState.value)

    when (offer) {
        is ProductOffer.DefaultOffer -> {
            // A default offer passes a null product id to purchaseProduct.
            purchaseProduct(productId = null)
        }

        is ProductOffer.RealOffer -> {
            purchaseProduct(productId = offer.productInfo.productId)
        }
    }
}
