/*
 * Holds the optional values a user keeps for one coin in a collection. coinInCollectionId is both
 * the primary key and a foreign key to CoinInCollectionDb.id, so each coin has at most one row
 * here, and deleting the coin deletes that row through CASCADE.
 */
package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.Companion.CASCADE
import androidx.room.ForeignKey.Companion.NO_ACTION
import entity.CoinInCollectionDb

@Entity(
    tableName = "CoinInCollectionUserDataDb",
    primaryKeys = ["coinInCollectionId"],
    foreignKeys = [
        ForeignKey(
            entity = CoinInCollectionDb::class,
            parentColumns = arrayOf("id"),
            childColumns = arrayOf("coinInCollectionId"),
            onDelete = CASCADE,
            onUpdate = NO_ACTION,
        )
    ]
)
/**
 * Every column except the key is nullable, so a row may exist with no values set; userMarketValue
 * and userMarketValueCurrencyCode are separate columns and nothing here ties one to the other.
 */
data class CoinInCollectionUserDataDb(
    @ColumnInfo(name = "coinInCollectionId")
    val coinInCollectionId: Long,
    @ColumnInfo(name = "userName")
    val userName: String?,
    @ColumnInfo(name = "userYear")
    val userYear: Int?,
    @ColumnInfo(name = "userMarketValue")
    val userMarketValue: Double?,
    @ColumnInfo(name = "userMarketValueCurrencyCode")
    val userMarketValueCurrencyCode: String?,
    @ColumnInfo(name = "userGrade")
    val userGrade: String?,
    @ColumnInfo(name = "userAcquireDate")
    val userAcquireDate: Long?,
    @ColumnInfo(name = "userNote")
    val userNote: String?,
)
