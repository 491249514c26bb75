/*
 * Converts the billing service's product info into the repositories' model by copying its fields
 * one to one.
 */
package billing.mapper

import billing.ProductInfo
import billing.model.ProductDetails

/** The billing service's product info as the repositories keep it. */
object ProductInfoMapper {
    fun toModel(info: ProductInfo): billing.model.ProductInfo = billing.model.ProductInfo(
        productId = info.productId,
        type = info.type,
        productDetails = with(info.productDetails) {
            // The arguments are positional, so their order must follow the model's constructor.
            ProductDetails(title, description, freeTrailPeriod, price, priceAmount, priceCurrencyCode, subscriptionPeriod)
        },
        isConsumable = info.isConsumable,
    )
}
