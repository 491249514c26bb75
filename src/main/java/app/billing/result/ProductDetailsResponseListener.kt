package app.billing.result

import kotlinx.coroutines.CompletableDeferred
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.BillingResult

/** Completes [deferred] with the product details query response. */
class ProductDetailsResponseListener : com.android.billingclient.api.ProductDetailsResponseListener {

    /** Deferred completed when the query gets a response. */
    lateinit var deferred: CompletableDeferred<ProductDetailsResult>

    override fun onProductDetailsResponse(
        result: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        // The list is passed on as is with unchecked elements, so readers must cast each item.
        deferred.complete(ProductDetailsResult(result, productDetailsList))
    }
}
