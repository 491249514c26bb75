package billing2

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Opens the store's purchase screen for [productId] over [activity]. Without details (the client is not
 * ready or the store does not know the product) nothing is opened.
 */
class BuyCallback(
    private val service: GoogleBillingService,
    private val productId: String,
    private val activity: Activity,
) : (ProductDetails?) -> Unit {

    override fun invoke(productDetails: ProductDetails?) {
        if (productDetails == null) {
            service.log("buy: no product details for $productId")
            return
        }
        val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
        // A subscription is bought through one of its offers; the first offer is the one the app shows.
        productDetails.subscriptionOfferDetails?.firstOrNull()?.let { params.setOfferToken(it.offerToken) }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params.build())).build()
        val result = service.billingClient.launchBillingFlow(activity, flowParams)
        service.log("buy: launchBillingFlow productId=$productId responseCode=${result.responseCode}")
    }
}

/** Hands the first of the queried product's details (or null) to [callback]. */
class ProductDetailsCallback(
    private val service: GoogleBillingService,
    private val productId: String,
    private val callback: (ProductDetails?) -> Unit,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(result: com.android.billingclient.api.BillingResult, productDetailsList: List<ProductDetails>) {
        service.log("buy: queryProductDetails productId=$productId responseCode=${result.responseCode}")
        callback(productDetailsList.firstOrNull().takeIf { result.responseCode == BillingClient.BillingResponseCode.OK })
    }
}
