package app.search.paging

import androidx.paging.PagingConfig

/** The page size of the search screens' pagers (pages are counted from 1, see PageSource). */
object PagingDefaults {
    val config = PagingConfig(pageSize = 20, enablePlaceholders = false)
}
