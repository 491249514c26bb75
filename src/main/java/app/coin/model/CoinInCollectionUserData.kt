/*
 * Carries the optional details a user enters for a coin. Every field is nullable, so any of them
 * may be left blank.
 */
package app.coin.model

/**
 * User-filled fields of the coin.
 */
data class CoinInCollectionUserData(
    val name: String?,
    val year: Int?,
    val marketValue: Double?,
    val marketValueCurrencyCode: String?,
    val grade: String?,
    val acquireDate: Long?,
    val note: String?,
) {
    /**
     * Prints every field, and string templates show unset values as null.
     */
    override fun toString(): String {
        return "CoinInCollectionUserData(" +
                "name=$name, " +
                "year=$year, " +
                "marketValue=$marketValue, " +
                "marketValueCurrencyCode=$marketValueCurrencyCode, " +
                "grade=$grade, " +
                "acquireDate=$acquireDate, " +
                "note=$note" +
                ")"
    }
}
