package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Relation

/**
 * userDataName reads the displayed_image column, so the query that loads this view must return it.
 */
data class CoinInCollectionWithInfoDbView(
    @Embedded
    val coin: CoinInCollection,
    @Relation(
        parentColumn = "coin_object_id",
        entityColumn = "id",
        entity = CoinObjectInfoDb::class
    )
    val info: ShortCoinObjectInfo?,
    @ColumnInfo("displayed_image")
    val userDataName: String?
)
