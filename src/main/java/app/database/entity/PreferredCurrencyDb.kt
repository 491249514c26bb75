/*
 * Holds a currency code, its rate as a Double, and whether it is marked selected.
 */
package app.database.entity

data class PreferredCurrencyDb(
    val code: String,
    val rate: Double,
    val selected: Boolean
)
