/*
 * Backs the coin filter screen. It edits a working copy of the filters, kept in saved state and
 * seeded from the shared filter container, and writes that copy back to the container only in
 * onFilter. The working copy feeds two derived flows: the screen state, joined with country data
 * for the current language, and a debounced count of matching coins whose progress is exposed
 * through searching.
 */
package search.filters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import coin.identifier.features.search.ui.filters.CoinCompositionFilterUi
import coin.identifier.features.search.ui.filters.CoinEdgeFilterUi
import coin.identifier.features.search.ui.filters.CoinShapeFilterUi
import coin.identifier.features.search.ui.analytic.ISearchAnalyticEventsTracker
import kotlinx.coroutines.flow.*
import filter.year.ui.CoinYearFilterUi
import repository.LangRepository
import searchroutes.SearchCoinFiltersRoute
import app.navigation2.asStateFlow
import search.repository.SearchCoinsRepository as ISearchCoinsRepository

internal class SearchCoinFiltersViewModel(
    savedState: SavedStateHandle,
    private val searchCoinFiltersContainer: SearchRepository,
    private val searchCoinsRepository: ISearchCoinsRepository,
    private val langRepository: LangRepository,
    private val trackerSearchAnalyticEvents: ISearchAnalyticEventsTracker,
) : BaseViewModel() {

    /**
     * Only its query is read here, as the text part of the count request.
     */
    val savedFilters = savedState.toRoute<SearchCoinFiltersRoute>()

    /**
     * Filters kept in [SavedStateHandle] under "SearchFilters",
     * starting from the current value of [SearchFiltersContainer].
     */
    val filtersFlow = savedState.asStateFlow(
        scope = viewModelScope,
        key = "SearchFilters",
        initialValue = searchCoinFiltersContainer.filters.value,
    )

    /**
     * Rebuilt on each language change and keyed by name, so the country names stored in the
     * filters can be looked up.
     */
    private val countriesFlow = langRepository.getLangFlow().map { lang ->
        searchCoinsRepository.getFilterCountries(lang).associateBy { it.name }
    }

    /**
     * Composition, shape and edge rows list every enum entry in declaration order, and the
     * selection is kept only as the isSelected flag.
     */
    val stateFlow = combine(filtersFlow, countriesFlow) { filters, countries ->
        SearchFiltersState(
            countries = filters.countries.map {
                // A name missing from the lookup still shows, with its raw name and no flag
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
                    composition = composition,
                    isSelected = composition in filters.compositions,
                )
            },
            shapes = CoinShapeFilterUi.entries.map { shape ->
                ShapeFilterSelectable(
                    shape = shape,
                    isSelected = shape in filters.shapes,
                )
            },
            edges = CoinEdgeFilterUi.entries.map { edge ->
                EdgeFilterSelectable(
                    edge = edge,
                    isSelected = edge in filters.edges,
                )
            },
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, SearchFiltersState())

    /**
     * Counting waits for 500 ms without a change, and mapLatest drops a running count when newer
     * filters arrive, so three quick toggles make one request.
     */
    val searchResultsCount = filtersFlow.debounce(500L).mapLatest { filters ->
        if (filters.isEmpty) {
            // With no filters no request is made, and the count is null.
            searchingState.value = false
            return@mapLatest null
        }

        searchingState.value = true
        // Reads the language's current value rather than following it.
        val result = searchCoinsRepository.searchCoinsCount(
            langRepository.getLangFlow().value,
            savedFilters.query,
            filters.toDomainFilters(),
        )
        // On failure the error is shown and the count becomes null.
        result.fold(
            onSuccess = { it },
            onFailure = {
                showError(it)
                null
            }
        ).also {
            // The spinner is turned off after either outcome.
            searchingState.value = false
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val searchingState = MutableStateFlow(false)
    val searching = searchingState.asStateFlow()

    init {
        // The flag lives in saved state, so a restored screen does not report a second view.
        if (savedState.get<Boolean>("ViewFilters") != true) {
            savedState["ViewFilters"] = true
            trackerSearchAnalyticEvents.trackFiltersScreenViewed()
        }
    }

    /** The title bar's reset: every filter of this screen is cleared (the search keeps its filters until "show matches"). */
    fun onResetFilters() {
        filtersFlow.value = SearchCoinFiltersUi()
    }

    /** The year card's clear button: both bounds are dropped. */
    fun onResetYear() {
        filtersFlow.update { it.copy(year = CoinYearFilterUi(null, null)) }
    }

    /** "Show matches": the search takes this screen's filters, and the screen closes. */
    fun onFilter() {
        // The container is updated before navigateBack, and resets made on this screen reach the
        // search only through this step.
        searchCoinFiltersContainer.mutableFilters.value = filtersFlow.value
        navigateBack()
    }
}
