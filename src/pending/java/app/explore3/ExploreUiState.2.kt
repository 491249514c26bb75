package app.explore3

import app.explore.content.ExploreContentItem

/**
 * Loading holds only until the first combined emission; Success may carry an empty list.
 */
sealed class ExploreUiState {
    object Loading : ExploreUiState()

    class Success(val content: List<ExploreContentItem>) : ExploreUiState()
}
