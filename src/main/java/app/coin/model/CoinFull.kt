/*
 * Holds the complete details of one coin in one language. It shares CoinShort's identity, image,
 * price and issuer fields, adds catalog, design, physical and media fields, and drops CoinShort's
 * loadTs.
 */
package app.coin.model

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup

/**
 * Only id, serverObjectId, lang and groups are required, and every other field may be null. Being
 * a data class, its equality compares every field, lists included.
 */
data class CoinFull(
    val id            : Long,
    val serverObjectId: String,
    val lang          : Lang,
    val name          : String?,
    val groups        : List<CoinGroup>,
    val obverseImage  : String?,
    val reverseImage  : String?,
    val price         : Measurement?,
    val krauseNumber  : String?,
    val issuer        : String?,
    val denomination  : String?,
    val years         : String?,
    val period        : String?,
    val subject       : String?,
    val coinType      : String?,
    val composition   : String?,
    val edge          : String?,
    val shape         : String?,
    val creator       : String?,
    val creationDate  : String?,
    val designerReverse : String?,
    val dateReverse     : String?,
    val letteringReverse: String?,
    val designerObverse : String?,
    val dateObverse     : String?,
    val letteringObverse: String?,
    val weightGr        : Double?,
    val diameterMm      : Double?,
    val thicknessMm     : Double?,
    val uCoinLink       : String?,
    val facts           : List<String>?,
    val similarCoins    : List<String>?,
    val video           : CoinVideo?
)
