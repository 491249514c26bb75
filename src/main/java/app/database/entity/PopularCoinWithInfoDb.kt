/*
 * Joins a popular coin row with its short coin info, which may be absent.
 */
package app.database.entity

import entity.ShortCoinObjectInfoDb

data class PopularCoinWithInfoDb(
    val popularCoin: PopularCoinDb,
    val info: ShortCoinObjectInfoDb?
)
