/*
 * Holds one collected coin: its record and server ids, tracking id, time added, user images,
 * deletion and sync flags, optional CoinShort info and a user name.
 */
package app.coin.model

/**
 * Model of the coin in the collection.
 */
data class CoinInCollection(
    val recordId: Long,
    val localId: String,
    val coinServerObjectId: String,
    val trackingId: Long?,
    val addedAt: Long,
    val userObverseImage: String?,
    val userReverseImage: String?,
    val isDeleted: Boolean,
    val isSynced: Boolean,
    val coinInfo: CoinShort?,
    val userName: String?,
) {
    /**
     * Labels recordId as id and always prints collectionId=0, since this class holds no collection
     * id of its own.
     */
    override fun toString(): String {
        return "CoinInCollection(" +
                "id=$recordId, " +
                "collectionId=0, " +
                "localId=$localId, " +
                "coinServerObjectId=$coinServerObjectId, " +
                "trackingId=$trackingId, " +
                "addedAt=$addedAt, " +
                "userObverseImage=$userObverseImage, " +
                "userReverseImage=$userReverseImage, " +
                "isDeleted=$isDeleted, " +
                "isSynced=$isSynced, " +
                "coinInfo=$coinInfo, " +
                "userName=$userName" +
                ")"
    }

}
