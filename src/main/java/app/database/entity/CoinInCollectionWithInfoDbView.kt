/*
 * Query result that embeds a coin row, adds a userDataName column the query must return, and loads
 * short info from CoinObjectInfoDb where coinInfoId equals its id.
 */
package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Relation
import entity.CoinInCollectionDb
import entity.ShortCoinObjectInfoDb

/**
 * info is null when no CoinObjectInfoDb row matches coinInfoId.
 */
data class CoinInCollectionWithInfoDbView(
    @Embedded
    val coin: CoinInCollectionDb,
    @Relation(
        parentColumn = "coinInfoId",
        entityColumn = "id",
        entity = CoinObjectInfoDb::class
    )
    val info: ShortCoinObjectInfoDb?,
    @ColumnInfo(name = "userDataName")
    val userDataName: String?
)
