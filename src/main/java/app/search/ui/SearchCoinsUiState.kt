/*
 * Models the search header: EmptyQuery carries a fixed default resource text, while
 * SearchPagingData carries a caller-built text plus the result count and whether filters are
 * active.
 */
package app.search.ui

import app.navigation3.UiText

sealed class SearchCoinsUiState {
    abstract fun getSearchHeaderText(): UiText

    data class EmptyQuery(
        private val searchHeaderText: UiText.ResText = UiText.ResText(2131952369)
    ) : SearchCoinsUiState() {

        override fun getSearchHeaderText(): UiText {
            return searchHeaderText
        }
    }

    data class SearchPagingData(
        private val searchHeaderText: UiText,
        val totalCount: Int,
        val hasFilters: Boolean ) : SearchCoinsUiState() {

        override fun getSearchHeaderText(): UiText {
            return searchHeaderText
        }
    }
}
