/*
 * Calls the search page sources directly, with no UI, building each one from the repository and
 * language that the app's Koin graph provides while the signed-in backend runs. Each load is a
 * single Refresh through the page extension, which blocks until the result returns.
 */
package app.search

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import app.search.paging.DrasaVoPageSource
import app.search.paging.SearchPageSource
import coin.identifier.app.ManifestAppRunner
import coin.identifier.app.SignedInBackend
import coin.identifier.app.endAppStart
import coin.identifier.core.data.model.coin.CoinGroup
import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import filter.year.ui.CoinYearFilterUi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import repository.LangRepository
import search.filters.SearchCoinFiltersUi
import search.filters.toDomainFilters
import search.model.k8.SearchCoinObjectInfo
import search.repository.SearchCoinsRepository

/** The search screens' page sources over the repository the app's graph builds, against the stand-in catalogue. */
@RunWith(ManifestAppRunner::class)
class SearchTest {

    private val backend = SignedInBackend()
    private val koin get() = GlobalContext.get()
    /**
     * Reads the language flow's current value on each access.
     */
    private val lang get() = koin.get<LangRepository>().getLangFlow().value

    @After
    fun tearDown() {
        backend.stop()
        endAppStart()
    }

    /**
     * Placeholders are disabled; the cast to Page throws ClassCastException if the load returns an
     * error or an invalid result.
     */
    private fun PagingSource<Int, SearchCoinObjectInfo>.page(key: Int?, size: Int) = runBlocking {
        load(PagingSource.LoadParams.Refresh(key, size, false)) as LoadResult.Page
    }

    @Test
    fun `a query with year and metal filters finds only the matching coins and their count`() {
        val filters = SearchCoinFiltersUi(year = CoinYearFilterUi(1950, 2000), compositions = setOf(CoinCompositionFilterUi.SILVER))
        // Starts at -1 so that the assertion proves the source wrote the count.
        val total = MutableStateFlow(-1)
        val page = SearchPageSource("dollar", filters.toDomainFilters(), lang, koin.get<SearchCoinsRepository>(), total).page(null, 20)
        assertEquals(listOf("ca-maple-leaf-silver-1988"), page.data.map { it.serverObjectId })
        assertEquals(1, total.value)
        // A single match fits in a 20-item page, so there is no next key.
        assertEquals(null, page.nextKey)
    }

    @Test
    fun `a popular group is listed page by page`() {
        val source = DrasaVoPageSource(CoinGroup.DOLLAR_COIN, lang, koin.get<SearchCoinsRepository>())
        // The keys are page numbers: the first load, with a null key, returns nextKey 2 and no
        // prevKey.
        val first = source.page(null, 2)
        assertEquals(listOf("us-morgan-dollar-1921", "us-sacagawea-dollar-2000"), first.data.map { it.serverObjectId })
        val second = source.page(first.nextKey, 2)
        // Three coins in pages of two give two and then one; the short last page has nextKey null
        // and prevKey 1.
        assertEquals(listOf("ca-loonie-1987"), second.data.map { it.serverObjectId })
        assertEquals(listOf(null, 2, 1, null), listOf(first.prevKey, first.nextKey, second.prevKey, second.nextKey))
    }
}
