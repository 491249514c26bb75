package search.repository

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import search.model.k8.SearchCoinFilters
import search.model.k8.SearchCoinsResult

/**
 * The catalogue search the search screens page through.
 */
interface SearchCoinsRepository {

    suspend fun searchCoins(pageSize: Int, page: Int, lang: Lang, query: String, filters: SearchCoinFilters): Result<SearchCoinsResult>

    suspend fun getCoinsByGroup(pageSize: Int, page: Int, lang: Lang, group: CoinGroup): Result<SearchCoinsResult>
}
