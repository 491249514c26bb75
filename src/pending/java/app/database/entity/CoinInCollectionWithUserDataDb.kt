package app.database.entity

import androidx.room.Embedded
import androidx.room.Relation

/**
 * User data is matched on the numeric id, while photos are matched on the string local_id.
 */
data class CoinInCollectionWithUserDataDb(
    @Embedded
    val coin: CoinInCollection,
    @Relation(
        parentColumn = "id",
        entityColumn = "coin_in_collection_id",
    )
    val userData: CoinInCollectionUserDataDb?,
    @Relation(
        parentColumn = "local_id",
        entityColumn = "coin_in_collection_local_id",
    )
    val userPhotos: List<CoinInCollectionUserPhotoDb>?,
)
