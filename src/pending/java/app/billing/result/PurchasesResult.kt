package app.billing.result

import androidx.annotation.RecentlyNonNull
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/**
 * This is the only result with a typed list, whose elements are Purchase.
 */
data class PurchasesResult(
    @RecentlyNonNull val billingResult: BillingResult,
    @RecentlyNonNull val purchasesList: List<Purchase>
)
