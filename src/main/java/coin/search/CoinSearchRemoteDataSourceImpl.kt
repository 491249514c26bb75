/*
 * Fetches coin search results from the remote API and returns them as a Kotlin Result. Group
 * browsing sends a SearchGroupRequest. Text search and counting share buildSearchRequest and
 * differ only in that counting sends noItems with no page or limit, then reads just the total.
 * Missing items become an empty list and a missing total becomes 0. Because Result.map only
 * transforms a success, a failure from toKotlinResult reaches the caller unchanged.
 */
package coin.search

import app.chatbot.RemoteApiManager
import coin.identifier.core.api.model.enums.CoinGroupData
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import mapper.LangMapper
import request.SearchGroupRequest
import request.SearchRequest
import request.SearchYearRequest
import search.model.k8.SearchCoinFilters
import search.model.k8.SearchCoinsResult
import storage.toKotlinResult

class CoinSearchRemoteDataSourceImpl(
    private val remoteApiManager: RemoteApiManager,
) : CoinSearchDataSource {

    override suspend fun getCoinsByGroup(
        limit: Int,
        page: Int,
        lang: Lang,
        group: CoinGroup,
    ): Result<SearchCoinsResult> {
        // The when is exhaustive over CoinGroup, so adding a group value will not compile until it
        // has an API counterpart.
        return SearchGroupRequest(
            lang = LangMapper.toLangData(lang),
            group = when (group) {
                CoinGroup.COMMEMORATIVE_COIN -> CoinGroupData.COMMEMORATIVE_COIN
                CoinGroup.PRECIOUS_COIN -> CoinGroupData.PRECIOUS_COIN
                CoinGroup.PECULIAR_COIN -> CoinGroupData.PECULIAR_COIN
                CoinGroup.DOLLAR_COIN -> CoinGroupData.DOLLAR_COIN
                CoinGroup.MODERN_COIN -> CoinGroupData.MODERN_COIN
                CoinGroup.TOKENS -> CoinGroupData.TOKENS
            },
            page = page,
            limit = limit,
        ).run { remoteApiManager.searchCoinsByGroup(this) }
            .toKotlinResult()
            .map { response ->
                SearchCoinsResult(
                    coins = response.items?.map(CoinSearchMapper::toCoinItem).orEmpty(),
                    totalCount = response.total ?: 0,
                )
            }
    }

    override suspend fun searchCoins(
        limit: Int,
        page: Int,
        lang: Lang,
        query: String,
        filters: SearchCoinFilters,
    ): Result<SearchCoinsResult> {
        val request = buildSearchRequest(
            lang = lang,
            query = query,
            limit = limit,
            page = page,
            filters = filters,
            noItems = false,
        )

        // For example, a response with null items and total 12 yields an empty coins list with
        // totalCount 12.
        return remoteApiManager.searchCoins(request).toKotlinResult().map { response ->
            SearchCoinsResult(
                coins = response.items?.map(CoinSearchMapper::toCoinItem).orEmpty(),
                totalCount = response.total ?: 0,
            )
        }
    }

    override suspend fun countCoins(
        lang: Lang,
        query: String,
        filters: SearchCoinFilters,
    ): Result<Int> {
        // Limit and page keep their null defaults here, since only the total is read back.
        val request = buildSearchRequest(
            lang = lang,
            query = query,
            filters = filters,
            noItems = true,
        )

        // A response without a total counts as 0, which looks the same as a real zero.
        return remoteApiManager.searchCoins(request).toKotlinResult().map { response ->
            response.total ?: 0
        }
    }

    /**
     * Empty filter lists are sent as null instead of empty arrays. Compositions, shapes and edges
     * are reduced to their value fields.
     */
    private fun buildSearchRequest(
        lang: Lang,
        query: String,
        limit: Int? = null,
        page: Int? = null,
        filters: SearchCoinFilters,
        noItems: Boolean,
    ): SearchRequest {
        return SearchRequest(
            lang = LangMapper.toLangData(lang),
            query = query,
            page = page,
            limit = limit,
            noItems = noItems,
            countries = filters.countries.ifEmpty { null },
            year = if (filters.yearFrom != null && filters.yearTo != null) {
                SearchYearRequest(
                    from = filters.yearFrom,
                    to = filters.yearTo,
                )
            } else {
                null
            },
            compositions = filters.compositions
                .map { composition -> composition.value }
                .ifEmpty { null },
            shapes = filters.shapes
                .map { shape -> shape.value }
                .ifEmpty { null },
            edges = filters.edges
                .map { edge -> edge.value }
                .ifEmpty { null },
        )
    }
}
