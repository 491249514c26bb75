package coin.search

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import search.model.k8.SearchCoinFilters
import search.model.k8.SearchCoinsResult

/**
 * The catalogue search on the backend: a page of coins by query and filters or by group, and the
 * number of coins a query and filters would find.
 */
interface CoinSearchDataSource {

    suspend fun getCoinsByGroup(limit: Int, page: Int, lang: Lang, group: CoinGroup): Result<SearchCoinsResult>

    suspend fun searchCoins(limit: Int, page: Int, lang: Lang, query: String, filters: SearchCoinFilters): Result<SearchCoinsResult>

    suspend fun countCoins(lang: Lang, query: String, filters: SearchCoinFilters): Result<Int>
}
