/*
 * Joins a collected coin's record fields with its CoinShort info, user-entered data and photo
 * list. It uses the same flags and images as CoinInCollection, plus the id of its collection.
 */
package app.coin.model

// Coin in a collection combined with its user data and photos
data class CoinInCollectionWithUserData(
    val recordId: Long = 0,
    val collectionId: Long = 0,
    val localId: String,
    val coinServerObjectId: String,
    val trackingId: Long?,
    val addedAt: Long,
    val userObverseImage: String?,
    val userReverseImage: String?,
    val isDeleted: Boolean,
    val isSynced: Boolean,
    val coinInfo: CoinShort? = null,
    val userData: CoinInCollectionUserData?,
    val userPhotos: List<String>?,
) {
    /**
     * Unlike CoinInCollection, this prints the real collectionId field. It also adds userData and
     * userPhotos, which nest their own toString output.
     */
    override fun toString(): String {
        return "CoinInCollectionWithUserData(" +
                "id=$recordId, " +
                "collectionId=$collectionId, " +
                "localId=$localId, " +
                "coinServerObjectId=$coinServerObjectId, " +
                "trackingId=$trackingId, " +
                "addedAt=$addedAt, " +
                "userObverseImage=$userObverseImage, " +
                "userReverseImage=$userReverseImage, " +
                "isDeleted=$isDeleted, " +
                "isSynced=$isSynced, " +
                "coinInfo=$coinInfo, " +
                "userData=$userData, " +
                "userPhotos=$userPhotos" +
                ")"
    }
}
