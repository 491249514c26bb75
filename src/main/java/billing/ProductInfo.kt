/*
 * Ties a product id and type to its details; it is not consumable by default.
 */
package billing

data class ProductInfo(
    val productId: String,
    val type: String,
    val productDetails: ProductDetails,
    val isConsumable: Boolean = false)
