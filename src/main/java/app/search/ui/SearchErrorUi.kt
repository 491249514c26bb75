/*
 * Pairs the current search error with an earlier one; both may be null.
 */
package app.search.ui

data class SearchErrorUi(
    val throwable: Throwable? = null,
    val previousThrowable: Throwable? = null
)
