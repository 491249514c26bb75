package app.explore3

import app.explore.content.ExploreContentItem

/**
 * Exactly one of loading, loaded content or failure. Being sealed keeps when checks exhaustive.
 * Loading holds only until the first combined emission; Success may carry an empty list.
 */
sealed class ExploreUiState{
    data object Loading : ExploreUiState()
    data class Success(val content: List<ExploreContentItem>) : ExploreUiState()
    data class Error(val throwable: Throwable) : ExploreUiState()
}
