/*
 * Loads pages of coin search results for a query and filters, and skips the repository when
 * neither is usable. Each successful response's totalCount is written into the caller-supplied
 * totalCountFlow before the page is built, while a failed load leaves the flow unchanged.
 */
package app.search.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.flow.MutableStateFlow
import search.model.k8.SearchCoinFilters
import search.model.k8.SearchCoinObjectInfo
import search.repository.SearchCoinsRepository

class SearchPageSource(
    private val query: String,
    private val filters: SearchCoinFilters,
    private val lang: Lang,
    private val searchRepository: SearchCoinsRepository,
    private val totalCountFlow: MutableStateFlow<Int>,
) : PageSource<SearchCoinObjectInfo>() {

    /**
     * A one-character query such as "a" is treated as no query at all.
     */
    private val minQueryLength = 2

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchCoinObjectInfo> {
        // No usable query and no filters set: nothing to search for
        if ((query.isBlank() || query.length < minQueryLength) &&
            filters.countries.isEmpty() && filters.yearFrom == null && filters.yearTo == null &&
            filters.compositions.isEmpty() && filters.shapes.isEmpty() && filters.edges.isEmpty()
        ) {
            // Null keys on both sides stop the pager from requesting any further pages.
            return LoadResult.Page(emptyList(), null, null)
        }
        val pageSize = params.loadSize
        // this.pageSize is the inherited first-page key, not the local load size above.
        val currentPage = params.key ?: this.pageSize
        return searchRepository.searchCoins(
            pageSize = pageSize,
            page = currentPage,
            lang = lang,
            query = query,
            filters = filters,
        ).fold(
            onSuccess = {
                totalCountFlow.value = it.totalCount
                createPage(currentPage, pageSize, it.coins)
            },
            onFailure = { LoadResult.Error(it) },
        )
    }
}
