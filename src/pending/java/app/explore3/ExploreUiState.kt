package app.explore3

import contentmodel.ContentList

/**
 * Exactly one of loading, loaded content or failure. Being sealed keeps when checks exhaustive.
 */
sealed class ExploreUiState{
    data object Loading : ExploreUiState()
    data class Success(val content: ContentList) : ExploreUiState()
    data class Error(val throwable: Throwable) : ExploreUiState()
}
