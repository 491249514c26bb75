package app.billing.result

import kotlinx.coroutines.CompletableDeferred
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

/** Completes [deferred] with the purchases query response. */
class PurchasesResponseListener : com.android.billingclient.api.PurchasesResponseListener {

    /** Deferred completed when the query gets a response. */
    lateinit var deferred: CompletableDeferred<PurchasesResult>

    /**
     * deferred is lateinit, so reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    override fun onQueryPurchasesResponse(
        result: BillingResult,
        purchasesList: List<Purchase>
    ) {
        deferred.complete(PurchasesResult(result, purchasesList))
    }
}
