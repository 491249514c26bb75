/*
 * Holds a currency code with its rate; DEFAULT is USD at a rate of 1.0.
 */
package billing.model

data class PreferredCurrency(
    val code: String,
    val rate: Double,
) {
    companion object {
        val DEFAULT = PreferredCurrency("USD", 1.0)
    }
}
