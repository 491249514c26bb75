/*
 * Converts Play Billing library objects into the app's own product and purchase models.
 */
package billing2

import com.android.billingclient.api.ProductDetails as BillingProductDetails
import identity.PurchaseAccountIdentifiers
import billing.ProductDetails
import billing.ProductInfo
import billing.PurchaseInfo
import com.android.billingclient.api.Purchase
import java.time.Period

fun BillingProductDetails.toBillingProduct(): ProductInfo {
    val productTitle = title
    val productDescription = description
    // Subscriptions are mapped from their first offer only; products without subscription offers
    // must have a one-time offer, or mapping throws.
    val productDetails = if (subscriptionOfferDetails != null) {
        val subDetails = subscriptionOfferDetails!!.firstOrNull()
            ?: throw IllegalStateException("No subscriptionDetails in ProductDetails $this")
        val phases = subDetails.pricingPhases.pricingPhaseList
        // The free trial is the first phase priced at zero, and the paid price is the first
        // non-zero phase. For phases [0 for P1W, 4990000 for P1M], the trial is P1W and the price
        // comes from P1M. If every phase is free, the last phase is used as the paid one.
        val free = phases.firstOrNull { it.priceAmountMicros == 0L }
        val paid = phases.firstOrNull { it.priceAmountMicros != 0L } ?: phases.last()

        ProductDetails(
            title = productTitle,
            description = productDescription,
            freeTrailPeriod = if (free == null) Period.ZERO else {
                // Blank or unparsable ISO-8601 periods become Period.ZERO instead of failing the
                // whole mapping.
                if (free.billingPeriod.isBlank()) Period.ZERO else {
                    runCatching { Period.parse(free.billingPeriod) }
                        .getOrDefault(Period.ZERO)
                }
            },
            price = paid.formattedPrice,
            priceAmount = paid.priceAmountMicros.div(1e6),
            priceCurrencyCode = paid.priceCurrencyCode,
            subscriptionPeriod = if (paid.billingPeriod.isBlank()) {
                Period.ZERO
            } else runCatching { Period.parse(paid.billingPeriod) }
                .getOrDefault(Period.ZERO)
        )
    } else {
        val details = oneTimePurchaseOfferDetails
            ?: throw IllegalStateException("No ProductDetails $this")
        ProductDetails(
            title = productTitle,
            description = productDescription,
            freeTrailPeriod = Period.ZERO,
            price = details.formattedPrice,
            priceAmount = details.priceAmountMicros.div(1e6),
            priceCurrencyCode = details.priceCurrencyCode,
            subscriptionPeriod = Period.ZERO
        )
    }

    return ProductInfo(productId, productType, productDetails)
}

fun Purchase.toPurchaseDetails(productDetailsMap: Map<String, BillingProductDetails>): PurchaseInfo {
    // Only the last product id of the purchase is mapped and reported.
    val sku = products.last()

    // Throws if the map has no details for that product id.
    val billingProduct = productDetailsMap[sku]!!.toBillingProduct()

    val purchaseState = purchaseState
    val json = org.json.JSONObject(originalJson)
    val developerPayload = json.optString("developerPayload")
    // A purchase whose JSON lacks the acknowledged field is treated as acknowledged.
    val acknowledged = json.optBoolean("acknowledged", true)
    val autoRenewing = json.optBoolean("autoRenewing")
    val orderId = orderId
    val originalJson = originalJson
    val pkgName = json.optString("packageName")
    val purchaseTime = json.optLong("purchaseTime")
    val purchaseToken = purchaseToken
    val signature = signature
    val obfuscatedAccountId = json.optString("obfuscatedAccountId")
    val obfuscatedProfileId = json.optString("obfuscatedProfileId")
    val accountIdentifiers =
        if (obfuscatedAccountId != null || obfuscatedProfileId != null) PurchaseAccountIdentifiers(obfuscatedAccountId, obfuscatedProfileId) else null

    return PurchaseInfo(
        productInfo = billingProduct,
        purchaseState = purchaseState,
        developerPayload = developerPayload,
        isAcknowledged = acknowledged,
        isAutoRenewing = autoRenewing,
        orderId = orderId,
        originalJson = originalJson,
        packageName = pkgName,
        purchaseTime = purchaseTime,
        purchaseToken = purchaseToken,
        signature = signature,
        productId = sku,
        accountIdentifiers = accountIdentifiers
    )

}
