package app.billing.result

import Gf.w_2
import app.billing.result.r_2
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** Completes [deferred] with the purchases query response. */
class PurchasesResponseListener : r_2 {

    /** Deferred completed when the query gets a response. */
    lateinit var deferred: w_2<PurchasesResult>

    /**
     * deferred is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun a(
        result: BillingResult,
        purchasesList: List<Purchase>
    ) {
        deferred.T(PurchasesResult(result, purchasesList))
    }
}
