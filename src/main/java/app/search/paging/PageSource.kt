package app.search.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState

abstract class PageSource<V : Any> : PagingSource<Int, V>() {

    // Key of the first page; also the key used when the load has none
    val pageSize: Int = 1

    /**
     * Null makes every refresh restart from the first page instead of the current position.
     */
    override fun getRefreshKey(state: PagingState<Int, V>): Int? {
        return null
    }

    protected fun createPage(
        position: Int,
        requestedLoadSize: Int,
        data: List<V>,
    ): LoadResult.Page<Int, V> {
        return LoadResult.Page(
            data = data,
            prevKey = if (position <= pageSize) null else position - 1,
            nextKey = if (data.size == requestedLoadSize) position + 1 else null,
        )
    }
}
