/*
 * Loads pages of coins for one CoinGroup in the given Lang from the repository. It relies on the
 * page numbering and key rules inherited from PageSource, and turns a repository failure into
 * LoadResult.Error.
 */
package app.search.paging

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import coin.identifier.core.data.model.Lang
import coin.identifier.core.data.model.coin.CoinGroup
import search.model.k8.SearchCoinObjectInfo
import search.repository.SearchCoinsRepository

class DrasaVoPageSource(
    private val group: CoinGroup,
    private val lang: Lang,
    private val searchRepository: SearchCoinsRepository,
) : PageSource<SearchCoinObjectInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchCoinObjectInfo> {
        val pageSize = params.loadSize
        // With no key, loading starts at the inherited first-page key 1; for example, loadSize 20
        // with 20 coins returned gives nextKey 2 and prevKey null, while 7 coins ends paging.
        val currentPage = params.key ?: this.pageSize
        return searchRepository.getCoinsByGroup(
            pageSize = pageSize,
            page = currentPage,
            lang = lang,
            group = group,
        ).fold(
            onSuccess = { createPage(currentPage, pageSize, it.coins) },
            onFailure = { LoadResult.Error(it) },
        )
    }

}
