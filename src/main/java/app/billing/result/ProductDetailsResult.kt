/*
 * Holds a billing result together with the product details list returned alongside it.
 */
package app.billing.result

import com.android.billingclient.api.BillingResult

data class ProductDetailsResult(
    val billingResult: BillingResult,
    val productDetailsList: List<com.android.billingclient.api.ProductDetails>
)
