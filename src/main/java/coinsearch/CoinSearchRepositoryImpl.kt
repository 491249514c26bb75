package coinsearch

import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import coin.search.CoinSearchDataSource
import search.model.k8.SearchCoinFilters
import search.repository.SearchCoinsRepository

class CoinSearchRepositoryImpl(
    private val coinSearchApi: CoinSearchDataSource,
) : SearchCoinsRepository {

    override suspend fun searchCoins(pageSize: Int, page: Int, lang: Lang, query: String, filters: SearchCoinFilters) =
        coinSearchApi.searchCoins(pageSize, page, lang, query, filters)

    override suspend fun getCoinsByGroup(pageSize: Int, page: Int, lang: Lang, group: CoinGroup) =
        coinSearchApi.getCoinsByGroup(pageSize, page, lang, group)
}
