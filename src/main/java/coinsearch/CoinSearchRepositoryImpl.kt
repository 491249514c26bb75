/*
 * Serves the search repository from two sources. Searches and group pages go straight to the
 * backend data source, with pageSize passed as its limit. Filter countries come from the country
 * filter source. A failed country load yields an empty list rather than an error, so callers see
 * the same result for a failure as for a language with no countries.
 */
package coinsearch

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import coin.search.CoinSearchDataSource
import data.country.CountryFilterSource
import data.country.ProcessingResult
import search.model.k8.SearchCoinFilters
import search.repository.SearchCoinsRepository

class CoinSearchRepositoryImpl(
    private val coinSearchApi: CoinSearchDataSource,
    private val countryFilters: CountryFilterSource,
) : SearchCoinsRepository {

    override suspend fun searchCoins(pageSize: Int, page: Int, lang: Lang, query: String, filters: SearchCoinFilters) =
        coinSearchApi.searchCoins(pageSize, page, lang, query, filters)

    override suspend fun getCoinsByGroup(pageSize: Int, page: Int, lang: Lang, group: CoinGroup) =
        coinSearchApi.getCoinsByGroup(pageSize, page, lang, group)

    /** One coin's page: the answer's total is the count. */
    override suspend fun searchCoinsCount(lang: Lang, query: String, filters: SearchCoinFilters) =
        coinSearchApi.searchCoins(1, 1, lang, query, filters).map { it.totalCount }

    /**
     * A null list and null entries are both dropped. For example, Data(null) gives an empty list,
     * and Data([a, null]) gives [a].
     */
    override suspend fun getFilterCountries(lang: Lang) =
        when (val result = countryFilters.loadCountryFilters(lang)) {
            is ProcessingResult.Data -> result.data.orEmpty().filterNotNull()
            is ProcessingResult.Error -> emptyList()
        }
}
