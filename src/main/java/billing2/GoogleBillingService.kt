/*
 * Connects the Google Play Billing client, keeps a cache of product details, starts purchase
 * flows, and checks, reports and acknowledges purchases. Each suspend query builds the library's
 * params, hands a CompletableDeferred to a listener object and then suspends on it, so these
 * queries are launched on scope. The cache filled by queryProductDetails decides whether buy
 * proceeds and whether processPurchases handles a purchase or only logs it. Each purchase that
 * reaches verification is checked by the Security object against an embedded RSA key before
 * BillingEvents hears of it, and valid, unacknowledged ones are then acknowledged.
 */
package billing2

import android.app.Activity
import android.content.Context
import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails as ProductDetailsItem
import app.billing.result.ProductDetailsResponseListener
import app.billing.result.ProductDetailsResult
import app.billing.result.PurchaseHistoryResponseListener
import app.billing.result.PurchaseHistoryResult
import app.billing.result.PurchasesResponseListener
import app.billing.result.PurchasesResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import app.callbacks.PurchasesUpdatedListener
import billing.ActivityProvider
import billing.BillingEvents
import billing.BillingService
import billing.HistoryRecord
import com.android.billingclient.api.Purchase
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * RSA public key as Base64 text, which Security decodes and parses as an X.509 key again on every
 * purchase check.
 */
private const val BASE64_PUBLIC_KEY =
    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgfuB++QyrQB6v7e1Trfmyk/8idu9b3GdKBVLFY3AQMA76F9xLL9NAj3XhK5apV/mRoNVIj12jHAREG3lfRovS1c45Yfhk5Fg+5UwrChzRMrc6mY01LsUNH2k6o/7uBoGZi024RE61i2mP7aV0/mgNarnucZ2ccUhYRZcj7znsepV6oHkiogjP3PghZ3JuZp6YGmFxEOLYLHoTHx4tj+crO842DxDWlvaXLR7izHe9zLiU7YO0C1YqehQ8b44EgJAwI75nehAXtrjX65AswgvRTfxzyatwE5qKVSstVgMYsnbT24FhqL5QLoLQI/G4MkNiRK+W0clgdMcpF4I/4bLTwIDAQAB"

/**
 * The scope is where tryStartConnection and queryPurchasesAndHistory launch the suspend queries.
 * billingListener receives every product, purchase, history, connection and error event.
 */
class GoogleBillingService(
    context: Context,
    internal val scope: CoroutineScope,
    private val activityProvider: ActivityProvider,
    internal val billingListener: BillingEvents
) : BillingService {

    /**
     * Built once per service. Purchase updates go to a PurchasesUpdatedListener that holds this
     * service, and pending purchases are enabled for one-time products only.
     */
    internal val billingClient =
        BillingClient.newBuilder(context)
            .setListener(PurchasesUpdatedListener(this))
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

    /**
     * Product details keyed by product ID. Only queryProductDetails adds or replaces entries, so
     * the map keeps both product types and results from earlier calls. buy and processPurchases
     * treat a missing key as not ready.
     */
    private val purchasesByProduct = mutableMapOf<String, ProductDetailsItem>()

    /**
     * Returns without any listener call for an empty ID list, an unready client or a non-OK
     * response. Otherwise new details are merged into the cache, and the whole cache is then
     * filtered to the requested IDs. Example: the cache holds s1 from an earlier subs call, and
     * this runs for [a, b] as inapp; the map becomes a, b, s1 and the filter leaves a and b. IDs
     * the library did not return are just absent. A productType other than inapp or subs still
     * updates the cache but notifies no one.
     */
    suspend fun queryProductDetails(productIds: List<String>, productType: String) {
        log("queryProductDetails: productIds=$productIds type=${productType}")

        // Check if we have any product IDs to query. If not, return early.
        if (productIds.isEmpty()) return

        // If the billing client is not ready yet, log an error and return early.
        if (!billingClient.isReady) {
            log("queryProductDetails. Google billing service is not ready yet.")
            return
        }

        // Convert the product IDs to their corresponding Product objects.
        val productList = productIds.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build()
        }

        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

        // CompletableDeferred holds the result of the asynchronous query.
        val deferred = CompletableDeferred<ProductDetailsResult>()

        // The listener is given the deferred, and the await below resumes only when it is
        // completed with the query result.
        val productDetailsResponseListener = ProductDetailsResponseListener().apply {
            this.deferred = deferred
        }

        // Start the product details query.
        billingClient.queryProductDetailsAsync(
            queryProductDetailsParams,
            productDetailsResponseListener
        )

        // Await the result of the query.
        val result = deferred.await()

        // If the response code is not OK, return.
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // A failed query leaves the cache exactly as it was.
            return
        }

        // Put the fetched product details into purchases by product map.
        result.productDetailsList.forEach { productDetail ->
            purchasesByProduct[productDetail.productId] = productDetail
        }

        // Prepare a map to hold our billing products.
        val billingProductsMap = purchasesByProduct.entries.associate { (productId, productDetail) ->
            // Convert each product detail to a billing product.
            productId to productDetail.toBillingProduct()
        }

        // Filter the billing products to include only the ones the user has requested.
        val filteredBillingProductsMap =
            billingProductsMap.filterKeys { productId -> productId in productIds }

        // Depending on the product type, notify the corresponding listener.
        when (productType) {
            "inapp" -> billingListener.onInAppProductsLoaded(filteredBillingProductsMap)
            "subs" -> billingListener.onSubscriptionProductsLoaded(filteredBillingProductsMap)
        }
    }

    /**
     * Reads subscription history only. A non-OK code or a null record list ends silently without
     * calling onPurchaseHistory. Each record is reduced to its first product, and first() throws
     * if a record lists none.
     */
    suspend fun queryPurchaseHistory() {
        log("queryPurchaseHistory")

        // Builder to configure and build the purchase history query parameters
        val queryPurchaseHistoryParams =
            QueryPurchaseHistoryParams.newBuilder()
                .setProductType("subs")
                .build()

        // Same deferred hand-off as in queryProductDetails, so this suspends until the listener
        // delivers the history.
        val deferred = CompletableDeferred<PurchaseHistoryResult>()
        val listener = PurchaseHistoryResponseListener().apply {
            this.deferred = deferred
        }
        // Querying purchase history
        billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams, listener)
        val result = deferred.await()

        // If there's no issue with the query (i.e., success response from the billing client)
        if (result.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Map the purchase history records to HistoryRecord list
            val historyRecords = result.purchaseHistoryRecordList?.map { purchaseHistoryRecord ->
                HistoryRecord(
                    productId = purchaseHistoryRecord.products.first(),
                    purchaseTime = purchaseHistoryRecord.purchaseTime
                )
            } ?: return

            // Log the retrieved history records
            log("queryPurchaseHistory: historyRecords=$historyRecords")

            // Call the listener callback with the retrieved purchase history
            billingListener.onPurchaseHistory(historyRecords)
        }
    }

    /**
     * Reads current in-app purchases and then subscriptions, strictly one after the other, and
     * passes both lists to processPurchases as restores. Response codes are not examined here;
     * only the lists are used.
     */
    suspend fun queryPurchases() {
        log("queryPurchases")

        val queryPurchasesParams =
            QueryPurchasesParams.newBuilder()
                .setProductType("inapp")
                .build()

        // Creating a deferred object for asynchronous purchase query
        val deferredInApp = CompletableDeferred<PurchasesResult>()

        // Listener for handling the result of the asynchronous purchase query
        val purchasesResponseListenerInApp =
            PurchasesResponseListener().apply {
                this.deferred = deferredInApp
            }

        // Initiating the purchase query
        billingClient.queryPurchasesAsync(
            queryPurchasesParams,
            purchasesResponseListenerInApp
        )

        // Waiting for the result of the purchase query
        val purchasesResultInApp = deferredInApp.await()

        // Processing the purchases
        processPurchases(purchaseList = purchasesResultInApp.purchasesList, isRestore = true)


        // Subscriptions are queried only after the in-app batch has been fully processed.
        val queryPurchasesParamsSubs =
            QueryPurchasesParams.newBuilder()
                .setProductType("subs")
                .build()

        // Creating a deferred object for asynchronous purchase query
        val deferredSubs = CompletableDeferred<PurchasesResult>()

        // Listener for handling the result of the asynchronous purchase query
        val purchasesResponseListenerSubs =
            PurchasesResponseListener().apply {
                this.deferred = deferredSubs
            }

        // Initiating the purchase query
        billingClient.queryPurchasesAsync(
            queryPurchasesParamsSubs,
            purchasesResponseListenerSubs
        )

        // Waiting for the result of the purchase query
        val purchasesResultSubs = deferredSubs.await()

        // Processing the purchases
        processPurchases(purchaseList = purchasesResultSubs.purchasesList, isRestore = true)

        // Runs after processing, so listeners get any subscription restores first. Only an empty
        // subs list fires onNoSubscriptions; the in-app result never does.
        if (purchasesResultSubs.purchasesList.isEmpty()) {
            log("queryPurchases: no subscriptions")
            billingListener.onNoSubscriptions()
        }
    }

    /**
     * Timber's tag applies only to the next log call on the thread, so it is set right before each
     * debug line.
     */
    internal fun log(value: String) {
        val logger = Timber.Forest
        logger.tag("GoogleBillingService")
        logger.d(value)
    }

    override fun tryStartConnection() {
        /*
        - CLOSED (3): The billing client has been closed, indicating that it's not available for use.
        = DISCONNECTED (0): The billing client has not been connected yet, or the connection has been lost.
        = CONNECTED (2): The billing client is successfully connected and ready for purchasing.
        = CONNECTING (1): The billing client is in the process of connecting to the Google Play Billing service.
         */
        val connectionState = billingClient.connectionState

        // DISCONNECTED and CLOSED both start a new connection, whose outcome goes to
        // BillingSetupListener. CONNECTING only logs, so no second startConnection is issued.
        // CONNECTED reports the link at once and reloads billing data in a new coroutine.
        when (connectionState) {
            BillingClient.ConnectionState.DISCONNECTED -> {
                log("tryStartConnection: connectionState=DISCONNECTED")
                log("startConnection")
                billingClient.startConnection(BillingSetupListener(this))
            }

            BillingClient.ConnectionState.CONNECTING -> {
                log("tryStartConnection: connectionState=CONNECTING")
            }

            BillingClient.ConnectionState.CONNECTED -> {
                log("tryStartConnection: connectionState=CONNECTED")
                billingListener.onConnectionStateChanged(isConnected = true, error = null)
                scope.launch {
                    queryBillingInfo()
                }

            }

            BillingClient.ConnectionState.CLOSED -> {
                log("tryStartConnection: connectionState=CLOSED")
                log("startConnection")
                billingClient.startConnection(BillingSetupListener(this))
            }
        }
    }

    /**
     * Returns false only when the product's details are not cached yet. Once they are, it returns
     * true, including when no activity is available and no flow starts.
     */
    override fun buy(productId: String): Boolean {
        if (findProductDetail(productId) == null) {
            log("buy. Google billing service is not ready yet. (Product is not ready yet -2)")
            return false
        }

        val activity = activityProvider.getActivity() ?: return true
        val productDetail = findProductDetail(productId)

        return handleProductDetails(productId, productDetail, activity)
    }

    private fun findProductDetail(productId: String): ProductDetailsItem? =
        purchasesByProduct[productId]

    private fun handleProductDetails(
        productId: String,
        productDetail: ProductDetailsItem?,
        activity: Activity?
    ): Boolean {
        // The callback is built before the readiness check, so a null activity returns true before
        // the client is even looked at.
        val callback =
            BuyCallback(this, productId, activity ?: return true)

        // An unready client is passed to the callback as null details rather than ending the call
        // with false.
        if (!billingClient.isReady) {
            log("buy. Google billing service is not ready yet.(mBillingClient is not ready yet - 001)")
            callback.invoke(null)
            return true
        }

        // Without details, a subs-type query is sent, and ProductDetailsCallback carries its
        // answer on to the same BuyCallback. This method returns true before that answer arrives.
        val currentProductDetails = productDetail ?: run {
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("subs")
                    .build()
            )

            val params =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()

            billingClient.queryProductDetailsAsync(
                params,
                ProductDetailsCallback(this, productId, callback)
            )

            return true
        }

        callback.invoke(currentProductDetails)
        return true
    }

    /**
     * isRestore goes to the listener unchanged. Each purchase is handled on its own. Only
     * PURCHASED ones whose first product is in the cache get verified; every other purchase falls
     * through to the failure log.
     */
    internal fun processPurchases(purchaseList: List<Purchase>?, isRestore: Boolean) {
        if (!purchaseList.isNullOrEmpty()) {
            log("processPurchases: ${purchaseList.size} purchase(s)")
        } else {
            return
        }

        for (purchase in purchaseList) {
            val purchaseState = purchase.purchaseState

            if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                val productId = purchase.products.first()
                val isProductReady = purchasesByProduct[productId] != null

                if (isProductReady) {
                    // Verification uses the purchase's raw JSON and signature exactly as the
                    // library returned them.
                    val isValidPurchase = Security.isValidPurchase(
                        base64PublicKey = BASE64_PUBLIC_KEY,
                        signedData = purchase.originalJson,
                        signature = purchase.signature
                    )

                    if (isValidPurchase) {

                        val productDetail =
                            purchasesByProduct[purchase.products.first()]
                        // A cached product whose type is neither inapp nor subs gets no listener
                        // call, but it is still acknowledged below.
                        when (productDetail?.productType) {
                            "inapp" -> {
                                val purchaseDetails = purchase.toPurchaseDetails(purchasesByProduct)
                                billingListener.onInAppPurchase(purchaseDetails, isRestore)
                            }

                            "subs" -> {
                                val purchaseDetails = purchase.toPurchaseDetails(purchasesByProduct)
                                billingListener.onSubscriptionPurchase(purchaseDetails, isRestore)
                            }
                        }

                        // Acknowledgement happens only after a valid signature and after the
                        // listener has been told. Its result is only logged.
                        if (!purchase.isAcknowledged) {
                            val purchaseToken = purchase.purchaseToken

                            // A null token throws out of the loop, so any purchases after it in
                            // the list are not processed.
                            if (purchaseToken == null) throw IllegalArgumentException("Purchase token must be set")

                            val acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchaseToken)
                                    .build()

                            billingClient.acknowledgePurchase(
                                acknowledgePurchaseParams,
                                AcknowledgePurchaseResponseListener { log("acknowledgePurchase: ${it.responseCode}") }
                            )
                        }

                    } else {
                        // An invalid signature is reported through onError rather than thrown, and
                        // that purchase is not acknowledged.
                        billingListener.onError(
                            InvalidSignatureException(
                                "Billing error: processPurchases. Signature is not valid for: $purchase"
                            )
                        )
                    }
                    // Skips the failure log for every purchase that reached verification, whether
                    // valid or not.
                    continue
                }
            }
            // Reached for purchases not in the PURCHASED state and for products missing from the
            // cache.
            log(
                "processPurchases failed. " +
                        "purchase: $purchase " +
                        "purchaseState: ${purchase.purchaseState} " +
                        "isProductReady: ${purchasesByProduct[purchase.products.first()] != null}"
            )
        }
    }

    /**
     * The two queries run as separate coroutines, so their listener calls may arrive in either
     * order.
     */
    fun queryPurchasesAndHistory() {
        scope.launch { queryPurchases() }
        scope.launch { queryPurchaseHistory() }
    }

    /**
     * Extends Throwable directly and is handed to onError; nothing in this class throws it.
     */
    class InvalidSignatureException(message: String) : Throwable(message)


}

// Verifies purchase signatures against the app's RSA public key.
private object Security {

    /**
     * An empty signed data or signature string fails early, before the key is parsed. Key parsing
     * can throw, so a caller may get IOException or RuntimeException instead of false.
     */
    fun isValidPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (signedData.isEmpty() || signature.isEmpty()) {
            logError("Purchase verification failed: missing data.")
            return false
        }
        val key = generatePublicKey(base64PublicKey)
        return verify(key, signedData, signature)
    }

    /**
     * The decoded bytes must form an X.509 public key for the RSA KeyFactory. A missing RSA
     * algorithm becomes an unchecked RuntimeException, and a bad key spec is logged and rethrown
     * as IOException.
     */
    private fun generatePublicKey(encodedPublicKey: String): PublicKey {
        try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            val message = "Invalid key specification: $e"
            logError(message)
            throw IOException(message)
        }
    }

    /**
     * Returns false for undecodable Base64, a mismatched signature, an unusable key or a signature
     * error. Only a missing SHA1withRSA algorithm escapes, as a RuntimeException.
     */
    private fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        val signatureBytes: ByteArray
        try {
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            logError("Base64 decoding failed.")
            return false
        }
        try {
            val signatureAlgorithm = Signature.getInstance("SHA1withRSA")
            signatureAlgorithm.initVerify(publicKey)
            // toByteArray uses UTF-8, so the JSON is checked in exactly the text form the library
            // supplied.
            signatureAlgorithm.update(signedData.toByteArray())
            if (!signatureAlgorithm.verify(signatureBytes)) {
                logError("Signature verification failed...")
                return false
            }
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            logError("Invalid key specification.")
            return false
        } catch (e: SignatureException) {
            logError("Signature exception.")
            return false
        }
        return true
    }

    /**
     * Tags with IBilling/Security so verification errors appear apart from the service's debug
     * lines.
     */
    private fun logError(message: String) {
        val logger = Timber.Forest
        logger.tag("IBilling/Security")
        logger.e(message)
    }
}
