/*
 * Wraps a list of coin groups, which defaults to empty.
 */
package entity

import coin.identifier.core.database.model.CoinGroupDb

data class CoinGroupsDb(
    val groups: List<CoinGroupDb> = emptyList()
)
