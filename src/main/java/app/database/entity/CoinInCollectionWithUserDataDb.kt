/*
 * Query result joining a coin to its user data (id to coinInCollectionId, at most one row) and to
 * its photos (localId to coinInCollectionLocalId).
 */
package app.database.entity

import androidx.room.Embedded
import androidx.room.Relation
import entity.CoinInCollectionDb

data class CoinInCollectionWithUserDataDb(
    @Embedded
    val coin: CoinInCollectionDb,
    @Relation(
        parentColumn = "id",
        entityColumn = "coinInCollectionId",
    )
    val userData: CoinInCollectionUserDataDb?,
    @Relation(
        parentColumn = "localId",
        entityColumn = "coinInCollectionLocalId",
    )
    val userPhotos: List<CoinInCollectionUserPhotoDb>?,
)
