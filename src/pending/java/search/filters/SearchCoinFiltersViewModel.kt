package search.filters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import coin.identifier.features.search.ui.analytic.ISearchAnalyticEventsTracker
import kotlinx.coroutines.flow.*
import repository.LangRepository
import searchroutes.SearchCoinFiltersRoute
import savedstate.getStateFlow
import search.data.ISearchCoinsRepository

internal class SearchCoinFiltersViewModel(
    savedState: SavedStateHandle,
    private val searchCoinFiltersContainer: SearchFiltersContainer,
    private val searchCoinsRepository: ISearchCoinsRepository,
    private val langRepository: LangRepository,
    private val trackerSearchAnalyticEvents: ISearchAnalyticEventsTracker,
) : BaseViewModel() {

    val savedFilters = savedState.toRoute<SearchCoinFiltersRoute>()

    /**
     * Filters kept in [SavedStateHandle] under "SearchFilters",
     * starting from the current value of [SearchFiltersContainer].
     */
    private val filtersFlow = savedState.getStateFlow(
        viewModelScope = viewModelScope,
        key = "SearchFilters",
        initialValue = searchCoinFiltersContainer.flow.value,
    )

    /**
     * Reloads the country list on every language change, keyed by name; if names repeat, the last
     * entry wins.
     */
    private val countriesFlow = langRepository.getLangFlow().map { lang ->
        searchCoinsRepository.getFilterCountries(lang).associateBy { it.name }
    }

    /**
     * Emits nothing until both flows have produced a value, so the default state shows first.
     */
    val stateFlow = combine(filtersFlow, countriesFlow) { filters, countries ->
        SearchFiltersState(
            countries = filters.countries.map {
                // Countries missing from the loaded list fall back to the stored name and no flag
                // offset.
                val country = countries[it]
                CountryFilterUi(
                    name = it,
                    translatedName = country?.translatedName ?: it,
                    flagPositionOffset = country?.flagPositionOffset,
                )
            },
            year = filters.year,
            compositions = CoinCompositionFilterUi.entries.map { composition ->
                CompositionFilterSelectable(
                    element = composition,
                    isSelected = composition in filters.compositions,
                )
            },
            shapes = CoinShapeFilterUi.entries.map { shape ->
                ShapeFilterSelectable(
                    element = shape,
                    isSelected = shape in filters.shapes,
                )
            },
            edges = CoinEdgeFilterUi.entries.map { edge ->
                EdgeFilterSelectable(
                    element = edge,
                    isSelected = edge in filters.edges,
                )
            },
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, SearchFiltersState())

    /**
     * Waits 500 ms of unchanged filters, and mapLatest cancels a running count when filters change
     * again.
     */
    val searchResultsCount = filtersFlow.debounce(500L).mapLatest { filters ->
        if (filters.isEmpty) {
            searchingState.value = false
            return@mapLatest null
        }

        searchingState.value = true
        val result = searchCoinsRepository.searchCoinsCount(
            langRepository.getLangFlow().value,
            savedFilters.query,
            filters.toDomainFilters(),
        )
        // A failure shows an error and gives null, the same as empty filters.
        result.fold(
            onSuccess = { it },
            onFailure = {
                showError(it)
                null
            }
        ).also {
            searchingState.value = false
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    /**
     * Only the lazily started search body above reads this, and it runs after construction, so it
     * can be declared below.
     */
    private val searchingState = MutableStateFlow(false)
    val searching = searchingState.asStateFlow()

    init {
        // The flag lives in saved state, so the view is tracked once per screen, not again after
        // recreation.
        if (savedState.get<Boolean>("ViewFilters") != true) {
            savedState["ViewFilters"] = true
            trackerSearchAnalyticEvents.trackViewFilters()
        }
    }
}
