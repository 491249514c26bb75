package app.callbacks

import androidx.room.TypeConverter
import coin.identifier.core.database.model.CoinImageSourceDb
import coin.identifier.core.database.model.CoinSideDb

/**
 * Room type converters for the enum columns of CoinSideImageDb: each enum is stored as its name.
 */
class EnumConverter {

    @TypeConverter
    fun fromSide(side: CoinSideDb): String = side.name

    @TypeConverter
    fun toSide(value: String): CoinSideDb = CoinSideDb.valueOf(value)

    @TypeConverter
    fun fromSource(source: CoinImageSourceDb?): String? = source?.name

    @TypeConverter
    fun toSource(value: String?): CoinImageSourceDb? = value?.let { CoinImageSourceDb.valueOf(it) }
}
