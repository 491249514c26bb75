package app.drasavo

import entity.CoinGroupsDb
import coin.identifier.core.database.model.CoinGroupDb

/**
 * Utility for parsing CoinGroups from string
 */
object DrasaVoParser {
    /**
     * Parses a string of CoinGroups separated by "|"
     */
    fun parseCoinGroups(value: String?): CoinGroupsDb {
        // Null or empty input yields empty groups without splitting.
        if (value.isNullOrEmpty()) return CoinGroupsDb()
        
        // Tokens matching no CoinGroupDb value are dropped; the order and duplicates of the rest
        // are kept.
        val groups = value.split("|").mapNotNull { groupValue ->
            CoinGroupDb.entries.find { it.value == groupValue }
        }
        return CoinGroupsDb(groups)
    }
}
