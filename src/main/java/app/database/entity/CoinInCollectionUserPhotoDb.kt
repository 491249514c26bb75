/*
 * Stores photos attached to a coin in a collection. Each row points by localId strings to both a
 * CoinCollectionDb row and a CoinInCollectionDb row. Deleting either parent removes the photo
 * through CASCADE. CoinInCollectionWithUserDataDb gathers these rows by coinInCollectionLocalId.
 */
package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.ForeignKey.Companion.NO_ACTION
import entity.CoinCollectionDb
import entity.CoinInCollectionDb
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each foreign key column has its own index, so cascading deletes and lookups by collection or by
 * coin can search that column directly.
 */
@Entity(
    tableName = "CoinInCollectionUserPhotoDb",
    indices = [Index("coinCollectionLocalId"), Index("coinInCollectionLocalId")],
    foreignKeys = [
        ForeignKey(
            entity = CoinCollectionDb::class,
            parentColumns = arrayOf("localId"),
            childColumns = arrayOf("coinCollectionLocalId"),
            onDelete = CASCADE,
            onUpdate = NO_ACTION,
        ),
        ForeignKey(
            entity = CoinInCollectionDb::class,
            parentColumns = arrayOf("localId"),
            childColumns = arrayOf("coinInCollectionLocalId"),
            onDelete = CASCADE,
            onUpdate = NO_ACTION,
        )
    ]
)
data class CoinInCollectionUserPhotoDb(
    @PrimaryKey
    val id: Long,
    @ColumnInfo(name = "coinCollectionLocalId")
    val coinCollectionLocalId: String,
    @ColumnInfo(name = "coinInCollectionLocalId")
    val coinInCollectionLocalId: String,
    @ColumnInfo(name = "photo")
    val photo: String,
) {
    // Lets callers give only the two parent ids and the photo string; id is filled with 0.
    constructor(
        coinCollectionLocalId: String,
        coinInCollectionLocalId: String,
        photo: String
    ) : this(
        0,
        coinCollectionLocalId,
        coinInCollectionLocalId,
        photo
    )
}
