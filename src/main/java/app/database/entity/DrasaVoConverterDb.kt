package app.database.entity

import androidx.room.TypeConverter
import app.drasavo.DrasaVoParser
import entity.CoinGroupsDb

/**
 * Room type converter for the groups column of CoinObjectInfoDb: the groups are stored as their
 * values joined by "|", the form DrasaVoParser reads back.
 */
class DrasaVoConverterDb {

    @TypeConverter
    fun fromCoinGroups(groups: CoinGroupsDb): String = groups.groups.joinToString("|") { it.value }

    @TypeConverter
    fun toCoinGroups(value: String?): CoinGroupsDb = DrasaVoParser.parseCoinGroups(value)
}
