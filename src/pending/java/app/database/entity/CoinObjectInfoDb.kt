package app.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import coin.identifier.core.database.model.LangDb

/**
 * The unique info_index allows one row per server object per language. Inserting the same
 * server_object_id and lang pair again conflicts with the stored row, and the DAO's conflict
 * strategy decides the outcome.
 */
@Entity(
    tableName = "coin_object_info",
    indices = [Index(value = ["server_object_id", "lang"], name = "info_index", unique = true)],
)
data class CoinObjectInfoDb(
    @PrimaryKey(false)
    val id: Long,
    @ColumnInfo(name = "server_object_id")
    val serverObjectId: String,
    @ColumnInfo(name = "name")
    val name: String?,
    @ColumnInfo(name = "lang")
    val lang: LangDb,
    @TypeConverters(DrasaVoConverterDb::class)
    @ColumnInfo(name = "groups")
    val groups: CoinGroups,
    @ColumnInfo(name = "obverse_image")
    val obverseImage: String?,
    @ColumnInfo(name = "reverse_image")
    val reverseImage: String?,
    @ColumnInfo(name = "min_price")
    val minPrice: Double?,
    @ColumnInfo(name = "max_price")
    val maxPrice: Double?,
    @ColumnInfo(name = "issuer")
    val issuer: String?,
    @ColumnInfo(name = "load_time")
    val loadTimeStamp: Long,
    @ColumnInfo(name = "number")
    val krauseNumber: String?,
    @ColumnInfo(name = "denomination")
    val denomination: String?,
    @ColumnInfo(name = "years")
    val years: String?,
    @ColumnInfo(name = "period")
    val period: String?,
    @ColumnInfo(name = "subject")
    val subject: String?,
    @ColumnInfo(name = "coin_type")
    val coinType: String?,
    @ColumnInfo(name = "composition")
    val composition: String?,
    @ColumnInfo(name = "edge")
    val edge: String?,
    @ColumnInfo(name = "shape")
    val shape: String?,
    @ColumnInfo(name = "creator")
    val creator: String?,
    @ColumnInfo(name = "creation_date")
    val creationDate: String?,
    @ColumnInfo(name = "designer_reverse")
    val designerReverse: String?,
    @ColumnInfo(name = "date_reverse")
    val dateReverse: String?,
    @ColumnInfo(name = "lettering_reverse")
    val letteringReverse: String?,
    @ColumnInfo(name = "designer_obverse")
    val designerObverse: String?,
    @ColumnInfo(name = "date_obverse")
    val dateObverse: String?,
    @ColumnInfo(name = "lettering_obverse")
    val letteringObverse: String?,
    @ColumnInfo(name = "weight_gr")
    val weightGr: Double?,
    @ColumnInfo(name = "diameter_mm")
    val diameterMm: Double?,
    @ColumnInfo(name = "thickness_mm")
    val thicknessMm: Double?,
    @ColumnInfo(name = "u_coin_link")
    val uCoinLink: String?,
    @ColumnInfo(name = "facts")
    val facts: List<String>?,
    @ColumnInfo(name = "also_similar")
    val similarCoins: List<String>?,
    @ColumnInfo(name = "video_id")
    val videoId: String?,
    @ColumnInfo(name = "video_name")
    val videoName: String?,
    @ColumnInfo(name = "video_desc")
    val videoDescription: String?,
)
