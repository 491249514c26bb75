/*
 * Carries the year-filter errors as a set, so each error appears at most once.
 */
package filter.year.ui

data class CoinYearValidationStateUi(
    val errors: Set<YearFilterError> = emptySet()
)
