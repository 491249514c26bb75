/*
 * Answers billing price requests through callbacks. getPriceWithTrial launches on the given scope
 * and reports price, trial days and trial availability, while getPrice runs in the caller.
 * getPrice pairs the localized price with a rated price: a fixed factor chosen for certain yearly
 * subscriptions, applied to the number found inside the price text.
 */
package app.pricing

import coin.identifier.app.providers.BillingProduct
import coin.identifier.features.subscription.data.repository.billing.IBillingProductsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import pricecallback.PriceHandler
import pricetrial.PriceWithTrialHandler
import pricing.PriceResult
import pricing.PriceWithTrial
import pricing.TimeProvider

/**
 * Price provider that reports billing product prices, optionally rescaled by a per-product rate factor.
 */
internal class BillingPriceProvider(
    private val scope: CoroutineScope,
    private val billingProductsRepository: IBillingProductsRepository,
) : TimeProvider {
    override fun getPriceWithTrial(
        productId: String,
        handler: PriceWithTrialHandler,
    ) {
        scope.launch {
            val productInfo = billingProductsRepository.getProductInfo(productId)
            val canUseTrial = billingProductsRepository.isTrialAvailable(productId)
            Timber.tag("SnInjectedDataProvider")
            Timber.d("getPriceWithTrial: productId=$productId canUseTrial=$canUseTrial productInfo=$productInfo")
            handler.invoke(
                PriceWithTrial(
                    price = productInfo.price,
                    isEnable = canUseTrial,
                    trialDays = productInfo.trialDays,
                ),
            )
        }
    }

    override fun getPrice(
        productId: String,
        handler: PriceHandler,
    ) {
        val product = billingProductsRepository.getProductInfo(productId)
        // Factor applied to the localized price to build the rated price; 1.0 keeps it unchanged.
        val rateValue =
            when (productId) {
                BillingProduct.Subs.YEARLY_20.id -> 0.00274
                BillingProduct.Subs.YEARLY_25.id,
                BillingProduct.Subs.YEARLY_30.id,
                BillingProduct.Subs.YEARLY_40.id,
                BillingProduct.Subs.YEARLY_50.id,
                -> 0.01923

                else -> 1.0
            }
        val originalPrice = product.price
        val ratedPrice =
            if (originalPrice == null) {
                // With no localized price there is nothing to rate, so ratedPrice is null.
                null
            } else if (rateValue == 1.0) {
                originalPrice
            } else {
                val priceFormats =
                    listOf(
                        SpaceGroupingPriceFormat,
                        CommaGroupingPriceFormat,
                        DotGroupingPriceFormat,
                        SimplePriceFormat,
                    )

                // Order matters because the simple pattern also matches "1,299" inside "1,299.99".
                // For that text with YEARLY_25, the space format fails and the comma format
                // extracts "1,299.99". It parses this to 1299.99 and multiplies by 0.01923 to get
                // about 24.9988, then substitutes the formatted result. If no format works,
                // ratedPrice is null.
                priceFormats.firstNotNullOfOrNull { format ->
                    val priceNumber = format.extractPrice(originalPrice)
                    val parsed = priceNumber?.let { format.parsePrice(it) }
                    if (priceNumber != null && parsed != null) {
                        originalPrice.replace(priceNumber, format.formatPrice(originalPrice, parsed * rateValue))
                    } else {
                        null
                    }
                }
            }

        Timber.tag("SnInjectedDataProvider")
        Timber.d("getPrice: productId=$productId productInfo=$product rateFactor=$rateValue" + " ratedPrice=$ratedPrice")
        handler.invoke(
            PriceResult(
                localizedPrice = originalPrice,
                ratedPrice = ratedPrice,
            ),
        )
    }
}
