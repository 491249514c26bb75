/*
 * Converts a stored coin row into the CoinShort model. It resolves the language value to Lang,
 * parses the group data with DrasaVoParser and maps it one-to-one to CoinGroup, and combines the
 * min and max prices into one Measurement.
 */
package identifier.mapping

import app.coin.model.CoinShort
import app.coin.model.Measurement
import app.drasavo.DrasaVoParser
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import coin.identifier.core.database.model.CoinGroupDb
import coin.identifier.core.database.model.LangDb
import entity.CoinGroupsDb
import entity.ShortCoinObjectInfoDb

fun ShortCoinObjectInfoDb.toCoin(): CoinShort {
    val langDb = LangDb.fromValue(lang)
    // Any language value for which LangDb.fromValue gives null becomes Lang.EN instead of failing
    // the mapping.
    val lang = langDb?.toLang() ?: Lang.EN
    val coinGroups = DrasaVoParser.parseCoinGroups(groups).toCoinGroups()
    return CoinShort(
        id = id,
        serverObjectId = serverObjectId,
        lang = lang,
        name = name,
        groups = coinGroups,
        obverseImage = obverseImage,
        reverseImage = reverseImage,
        price = Measurement(minPrice, maxPrice),
        issuer = issuer,
        loadTs = loadTimeStamp
    )
}

/**
 * Keeps the stored order and any duplicates. The when has no else branch, so a new CoinGroupDb
 * value will not compile until it is mapped here.
 */
fun CoinGroupsDb.toCoinGroups(): List<CoinGroup> =
    groups.map { drasaVoDb ->
        when (drasaVoDb) {
            CoinGroupDb.COMMEMORATIVE_COIN -> CoinGroup.COMMEMORATIVE_COIN
            CoinGroupDb.PRECIOUS_COIN -> CoinGroup.PRECIOUS_COIN
            CoinGroupDb.PECULIAR_COIN -> CoinGroup.PECULIAR_COIN
            CoinGroupDb.DOLLAR_COIN -> CoinGroup.DOLLAR_COIN
            CoinGroupDb.MODERN_COIN -> CoinGroup.MODERN_COIN
            CoinGroupDb.TOKENS -> CoinGroup.TOKENS
        }
    }
