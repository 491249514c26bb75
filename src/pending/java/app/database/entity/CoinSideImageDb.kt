package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.ForeignKey.Companion.NO_ACTION
import androidx.room.Index
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb

/**
 * The image URL is the primary key, so a URL is stored once even if several coins or sides use it.
 * Lookups by coin and side go through the composite index, and rows are removed with their coin
 * info.
 */
@Entity(
    tableName = "coin_side_images",
    primaryKeys = ["coin_side_image_url"],
    indices = [Index(value = ["coin_object_id", "coin_side"])],
    foreignKeys = [
        ForeignKey(
            entity = CoinObjectInfoDb::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("coin_object_id"),
            onDelete = CASCADE,
            onUpdate = NO_ACTION,
        )
    ]
)
/**
 * Here id holds coin_object_id, not a row id of this table.
 */
data class CoinSideImageDb(
    @ColumnInfo("coin_object_id")
    val id: Long,
    @ColumnInfo("coin_side")
    val side: CoinSideDb,
    @ColumnInfo("coin_side_image_url")
    val url: String,
    @ColumnInfo("coin_side_image_name")
    val name: String,
    @ColumnInfo("coin_side_image_source")
    val source: CoinImageSourceDb?,
)
