package app.billing.result

import androidx.annotation.RecentlyNonNull
import com.android.billingclient.api.BillingResult

/**
 * Unlike PurchaseHistoryResult, this list is never null, but its elements are untyped.
 */
data class ProductDetailsResult(
    @RecentlyNonNull val billingResult: BillingResult,
    val productDetailsList: ArrayList<*>
)
