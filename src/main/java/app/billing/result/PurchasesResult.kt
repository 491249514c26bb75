/*
 * Holds a billing result together with the purchases list its query returned.
 */
package app.billing.result

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class PurchasesResult(
    val billingResult: BillingResult,
    val purchasesList: List<Purchase>
)
