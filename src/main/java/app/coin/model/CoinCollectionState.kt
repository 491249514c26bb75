/*
 * Models a coin collection as one of two variants: a user record with name, creation time and
 * deletion and sync flags, or a bare saved record. Both expose a record id, a local id and a coin
 * list, which getCoinsWithInfo filters down to live coins that carry info.
 */
package app.coin.model

/**
 * Each subclass overrides these three, so shared code such as getCoinsWithInfo can read any
 * variant without a type check.
 */
sealed class CoinCollectionState {
    abstract val recordId: Long
    abstract val localId: String
    abstract val coins: List<CoinInCollection>
    
    data class User(
            override val recordId: Long,
            override val localId: String,
            val name: String?,
            val createdAt: Long,
            override val coins: List<CoinInCollection>,
            val isDeleted: Boolean,
            val isSynced: Boolean
    ) : CoinCollectionState() {
        override fun toString(): String {
            return "User(" +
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
    
    data class Saved(
            override val recordId: Long,
            override val localId: String,
            override val coins: ArrayList<CoinInCollection>
    ) : CoinCollectionState() {
        override fun toString(): String {
            return "Saved(" +
                    "id=$recordId, " +
                    "localId=$localId, " +
                    "coins=$coins" +
                    ")"
        }
    }
    
    // Coins that are not deleted and have coin info
    fun getCoinsWithInfo(): ArrayList<CoinInCollection> {
        // filterTo fills a fresh ArrayList, so the caller may change the result without touching
        // coins. For coins A (deleted), B (no coinInfo) and C, only C is returned.
        return coins.filterTo(ArrayList()) { !it.isDeleted && it.coinInfo != null }
    }
}
