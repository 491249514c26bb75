package app.search.paging

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** The error of the first failed load (refresh, then append, then prepend), or null. */
fun CombinedLoadStates.errorOrNull(): Throwable? =
    (refresh as? LoadState.Error ?: append as? LoadState.Error ?: prepend as? LoadState.Error)?.error
