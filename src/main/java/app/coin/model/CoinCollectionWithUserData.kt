/*
 * Holds a collection's record fields and its coins with their user data. These are the same fields
 * as CoinCollectionState.User, but with richer coin entries.
 */
package app.coin.model

// Collection of a user together with its coins
data class CoinCollectionWithUserData(
    val recordId: Long,
    val localId: String,
    val name: String?,
    val createdAt: Long,
    val coins: List<CoinInCollectionWithUserData>,
    val isDeleted: Boolean,
    val isSynced: Boolean
) {
    /**
     * Prints recordId under the label id, like the other models.
     */
    override fun toString(): String {
        return "CoinCollectionWithUserData(" +
                "id=$recordId, " +
                "localId=$localId, " +
                "name=$name, " +
                "createdAt=$createdAt, " +
                "coins=$coins, " +
                "isDeleted=$isDeleted, " +
                "isSynced=$isSynced" +
                ")"
    }
}
