/*
 * Identifies a product and its type along with its details; it is non-consumable unless set
 * otherwise.
 */
package billing.model

data class ProductInfo(
    val productId: String,
    val type: String,
    val productDetails: ProductDetails,
    val isConsumable: Boolean = false
)
