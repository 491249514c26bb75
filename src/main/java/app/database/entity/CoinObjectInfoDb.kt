/*
 * Room table holding descriptive data for a coin object, one row per server object and language.
 * The lang column and the unique index on serverObjectId with lang keep at most one row for each
 * pair. The groups column is converted by DrasaVoConverterDb, declared on that field alone. Most
 * descriptive fields are nullable, while serverObjectId, lang, groups and loadTimeStamp must
 * always be set. CoinInCollectionWithInfoDbView reads a short projection of this table by matching
 * coinInfoId to id.
 */
package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import coin.identifier.core.database.model.LangDb
import entity.CoinGroupsDb

/**
 * The unique index means inserting a second row with an existing serverObjectId and lang pair
 * breaks the constraint, and the DAO's conflict strategy decides the outcome.
 */
@Entity(
    tableName = "CoinObjectInfoDb",
    indices = [Index(value = ["serverObjectId", "lang"], name = "info_index", unique = true)],
)
data class CoinObjectInfoDb(
    @PrimaryKey(false)
    val id: Long,
    @ColumnInfo(name = "serverObjectId")
    val serverObjectId: String,
    @ColumnInfo(name = "name")
    val name: String?,
    @ColumnInfo(name = "lang")
    val lang: LangDb,
    @TypeConverters(DrasaVoConverterDb::class)
    @ColumnInfo(name = "groups")
    val groups: CoinGroupsDb,
    @ColumnInfo(name = "obverseImage")
    val obverseImage: String?,
    @ColumnInfo(name = "reverseImage")
    val reverseImage: String?,
    @ColumnInfo(name = "minPrice")
    val minPrice: Double?,
    @ColumnInfo(name = "maxPrice")
    val maxPrice: Double?,
    @ColumnInfo(name = "issuer")
    val issuer: String?,
    @ColumnInfo(name = "loadTimeStamp")
    val loadTimeStamp: Long,
    @ColumnInfo(name = "krauseNumber")
    val krauseNumber: String?,
    @ColumnInfo(name = "denomination")
    val denomination: String?,
    @ColumnInfo(name = "years")
    val years: String?,
    @ColumnInfo(name = "period")
    val period: String?,
    @ColumnInfo(name = "subject")
    val subject: String?,
    @ColumnInfo(name = "coinType")
    val coinType: String?,
    @ColumnInfo(name = "composition")
    val composition: String?,
    @ColumnInfo(name = "edge")
    val edge: String?,
    @ColumnInfo(name = "shape")
    val shape: String?,
    @ColumnInfo(name = "creator")
    val creator: String?,
    @ColumnInfo(name = "creationDate")
    val creationDate: String?,
    @ColumnInfo(name = "designerReverse")
    val designerReverse: String?,
    @ColumnInfo(name = "dateReverse")
    val dateReverse: String?,
    @ColumnInfo(name = "letteringReverse")
    val letteringReverse: String?,
    @ColumnInfo(name = "designerObverse")
    val designerObverse: String?,
    @ColumnInfo(name = "dateObverse")
    val dateObverse: String?,
    @ColumnInfo(name = "letteringObverse")
    val letteringObverse: String?,
    @ColumnInfo(name = "weightGr")
    val weightGr: Double?,
    @ColumnInfo(name = "diameterMm")
    val diameterMm: Double?,
    @ColumnInfo(name = "thicknessMm")
    val thicknessMm: Double?,
    @ColumnInfo(name = "uCoinLink")
    val uCoinLink: String?,
    @ColumnInfo(name = "facts")
    val facts: List<String>?,
    @ColumnInfo(name = "similarCoins")
    val similarCoins: List<String>?,
    @ColumnInfo(name = "videoId")
    val videoId: String?,
    @ColumnInfo(name = "videoName")
    val videoName: String?,
    @ColumnInfo(name = "videoDescription")
    val videoDescription: String?,
)
