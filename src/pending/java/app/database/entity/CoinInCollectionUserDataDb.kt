package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.ForeignKey.Companion.NO_ACTION

/**
 * One row per coin at most, keyed by coin_in_collection_id, and it is deleted along with its
 * CoinInCollection.
 */
@Entity(
    tableName = "coin_in_collection_user_data",
    primaryKeys = ["coin_in_collection_id"],
    foreignKeys = [
        ForeignKey(
            entity = CoinInCollection::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("coin_in_collection_id"),
            onDelete = CASCADE,
            onUpdate = NO_ACTION,
        )
    ]
)
/**
 * Every user field is nullable, so a row can hold any subset of them, including none.
 */
data class CoinInCollectionUserDataDb(
    @ColumnInfo("coin_in_collection_id")
    val coinInCollectionId: Long,
    @ColumnInfo("name")
    val userName: String?,
    @ColumnInfo("year")
    val userYear: Int?,
    @ColumnInfo("market_value")
    val userMarketValue: Double?,
    @ColumnInfo("market_value_currency_code")
    val userMarketValueCurrencyCode: String?,
    @ColumnInfo("grade")
    val userGrade: String?,
    @ColumnInfo("acquire_date")
    val userAcquireDate: Long?,
    @ColumnInfo("note")
    val userNote: String?,
)
