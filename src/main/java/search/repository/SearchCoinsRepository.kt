package search.repository

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import search.model.k8.SearchCoinFilters
import search.model.k8.SearchCoinsResult
import search.model.k8.SearchFilterCountry

/**
 * The catalogue search the search screens page through.
 */
interface SearchCoinsRepository {

    suspend fun searchCoins(pageSize: Int, page: Int, lang: Lang, query: String, filters: SearchCoinFilters): Result<SearchCoinsResult>

    suspend fun getCoinsByGroup(pageSize: Int, page: Int, lang: Lang, group: CoinGroup): Result<SearchCoinsResult>

    /** How many coins match [query] under [filters] (the filters screen's "show n matches"). */
    suspend fun searchCoinsCount(lang: Lang, query: String, filters: SearchCoinFilters): Result<Int>

    /** The countries the search can be filtered by, named in [lang]; none when the list cannot be read. */
    suspend fun getFilterCountries(lang: Lang): List<SearchFilterCountry>
}
