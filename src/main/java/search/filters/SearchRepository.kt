package search.filters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the search filters that the search, filters and country screens share. */
class SearchRepository {
    val mutableFilters = MutableStateFlow(SearchCoinFiltersUi())
    val filters: StateFlow<SearchCoinFiltersUi> = mutableFilters.asStateFlow()
}
