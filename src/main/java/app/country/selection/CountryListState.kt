/*
 * Screen state for the country list: idle, or loaded rows.
 */
package app.country.selection

sealed class CountryListState {

    data object Idle : CountryListState()

    data class Filters(
        val countryFilters: List<CountryListItem>,
    ) : CountryListState()
}
