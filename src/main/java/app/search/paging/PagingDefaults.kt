package app.search.paging

import androidx.paging.PagingConfig

/**
 * The search screens' pagers. The page sources ask for page numbers (counted from 1, see PageSource)
 * of the load size, so the first load asks for one page too. The app's page size is not in the tree;
 * a small one is taken.
 */
object PagingDefaults {
    val config = PagingConfig(pageSize = 5, initialLoadSize = 5, enablePlaceholders = false)
}
