package app.billing.result

import Gf.w_2
import app.billing.result.n_2
import com.android.billingclient.api.BillingResult

/** Completes [deferred] with the product details query response. */
class ProductDetailsResponseListener : n_2 {

    /** Deferred completed when the query gets a response. */
    lateinit var deferred: w_2<ProductDetailsResult>

    override fun a(
        result: BillingResult,
        productDetailsList: ArrayList<*>
    ) {
        // The list is passed on as is with unchecked elements, so readers must cast each item.
        deferred.T(ProductDetailsResult(result, productDetailsList))
    }
}
