/*
 * Only a contract. Products and the selected subscription come as StateFlows, a purchase returns
 * one of three results without suspending, and the trial and offer lookups suspend.
 */
package coin.identifier.features.subscription.data.repository.billing

import app.billing.NativeVariant
import app.billing.ProductOffer
import billing.model.ActiveSubscriptionInfo
import billing.model.ProductInfo
import billing.model.ShortProductInfo
import kotlinx.coroutines.flow.StateFlow

/** The subscription products that the paywalls offer, and buying them. */
interface IBillingProductsRepository {

    enum class BuyProductResult { SUCCESS, FAILURE, UNAVAILABLE }

    /**
     * As a StateFlow it gives new collectors the current map at once; the map is keyed by String.
     */
    fun getSubscriptionProducts(): StateFlow<Map<String, ProductInfo>>

    fun getSelectedProductId(): StateFlow<ActiveSubscriptionInfo?>

    fun buyProduct(productId: String): BuyProductResult

    suspend fun isTrialAvailable(productId: String): Boolean

    suspend fun getDynamicSubscription(banner: NativeVariant, isTrialSelected: Boolean): ProductOffer.OfferType

    fun getProductInfo(productId: String): ShortProductInfo

    fun reset()
}
