package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb

/**
 * A captured image of one coin side. id is this table's own autoincrement key; the recognition
 * history refers to it as userObverseImageId and userReverseImageId.
 */
@Entity(
    tableName = "CoinSideImageDb",
    primaryKeys = ["id"],
)
data class CoinSideImageDb(
    @ColumnInfo(name = "id")
    val id: Long,
    @ColumnInfo(name = "side")
    val side: CoinSideDb,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "name")
    val name: String,
    @ColumnInfo(name = "source")
    val source: CoinImageSourceDb?,
)
