/*
 * Drives a coin search screen: typed text kept in saved state is debounced and combined with the
 * shared filters to rebuild a paged result stream. Separately, the raw text, the filters and
 * retryTrigger decide the header state. retryTrigger serves as the result count, with -1 meaning
 * none; it is passed to each page source and reset when the state falls back to EmptyQuery.
 * Navigation builds routes from the saved route's source and collectionId.
 */
package app.search.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.Pager
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import base.BaseViewModel
import app.navigation3.UiText
import searchroutes.SearchCoinsRoute
import searchroutes.PopularCoinsGroupRoute
import searchroutes.SearchCoinFiltersRoute
import navigation.route.CoinInfoRoute
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.search.CoinPopularGroup
import coin.identifier.features.search.ui.analytic.Group
import app.search.paging.SearchPageSource
import app.search.paging.PagingDefaults as SearchPagingDefaults
import app.state.liveDataStateFlow
import coin.identifier.core.data.model.ObjectType
import coin.identifier.features.search.ui.CoinPopularGroupUi
import coin.identifier.features.search.ui.analytic.ISearchAnalyticEventsTracker
import app.currency.PreferredCurrencyInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import repository.LangRepository
import search.repository.SearchCoinsRepository
import search.filters.SearchCoinFiltersUi
import search.filters.SearchRepository
import search.filters.toDomainFilters

class SearchCoinsViewModel(
    savedState: SavedStateHandle,
    searchCoinFiltersContainer: SearchRepository,
    searchCoinsRepository: SearchCoinsRepository,
    preferredCurrencyInteractor: PreferredCurrencyInteractor,
    langRepository: LangRepository,
    trackerSearchAnalyticEvents: ISearchAnalyticEventsTracker,
) : BaseViewModel() {

    val filtersContainer = searchCoinFiltersContainer
    val searchCoinsRepository = searchCoinsRepository
    val preferredCurrencyInteractor = preferredCurrencyInteractor
    val langRepository = langRepository
    val searchAnalyticsTracker = trackerSearchAnalyticEvents
    /**
     * Restored route arguments; source and collectionId are forwarded into the routes opened
     * below.
     */
    val savedSearchState = savedState.toRoute<SearchCoinsRoute>()
    val popularGroups = MutableStateFlow(CoinPopularGroupUi.entries).asStateFlow()


    /**
     * Raw typed text, created from saved state under the key SearchInput with an empty default.
     */
    val searchInput = savedState.liveDataStateFlow(
        viewModelScope,
        "SearchInput",
        ""
    )
    val searchInputFlow = searchInput.asStateFlow()

    /**
     * Emits once per qualifying debounced query, and only while the paging flow is collected,
     * since the emit runs in its onEach.
     */
    val searchQueryEvents = MutableSharedFlow<Unit>()
    val searchQueries: SharedFlow<Unit> = searchQueryEvents.asSharedFlow()

    /**
     * Starts at null; the pager waits for the first non-null currency.
     */
    val preferredCurrency = preferredCurrencyInteractor.observePreferredCurrency()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val filters: Flow<SearchCoinFiltersUi> = filtersContainer.filters

    /**
     * Typing b, bt, btc within 300 ms yields only btc; retyping the same text inside the window
     * yields nothing.
     */
    private val debouncedQuery = searchInput
        .debounce(300)
        .distinctUntilChanged()

    private val _searchQueryFlow = debouncedQuery.onEach { query ->
        if (query.isNotBlank() && query.length >= 2) {
            searchQueryEvents.emit(Unit)
        }
    }

    /**
     * flatMapLatest cancels the previous pager on each new query or filter set; cachedIn lets new
     * collectors reuse the latest pages.
     */
    val searchPagingDataResults =
        _searchQueryFlow
            .combine(filters) { query, currentFilters ->
                query to currentFilters }
            .flatMapLatest { (query, currentFilters) ->
                val currency = preferredCurrency
                    .filterNotNull()
                    .first()
                // The factory reads the language value each time a page source is created;
                // non-coin objects are dropped after loading, so a page may show fewer items than
                // were fetched.
                Pager(
                    config = SearchPagingDefaults.config,
                    pagingSourceFactory = {
                        SearchPageSource(query, currentFilters.toDomainFilters(), langRepository.getLangFlow().value, searchCoinsRepository, retryTrigger)
                    },
                )
                    .flow
                    .map { pagingData ->
                        pagingData
                            .filter { it.type == ObjectType.COIN }
                            .map { it.toSearchCoinInfo(currency, query) }
                    }
            }
            .cachedIn(viewModelScope)

    /**
     * -1 means no count; this must stay declared above searchStateFlow, which reads it during
     * construction.
     */
    val retryTrigger: MutableStateFlow<Int> = MutableStateFlow(-1)

    val errorState = MutableStateFlow(SearchErrorUi())
    val errorStateFlow = errorState.asStateFlow()


    /**
     * Uses the raw input, so the header changes state without waiting for the debounce.
     */
    private val searchStateFlow: Flow<SearchCoinsUiState> =
        combine(searchInput, retryTrigger, filters) { text, retry, currentFilters ->
            when {
                // Text "a" with a filter set still gives SearchPagingData.
                !(text.isNotBlank() && text.length >= 2) && currentFilters.isEmpty ->
                    SearchCoinsUiState.EmptyQuery()
                else -> {
                    // With 12 the header is the plural text for 12; at -1 it uses the same
                    // resource as EmptyQuery's default.
                    val totalText =
                        if (retry >= 0) {
                            UiText.PluralResWithValue(2131820550, 2131952365, retry)
                        } else {
                            UiText.ResText(2131952369)
                        }

                    SearchCoinsUiState.SearchPagingData(
                        searchHeaderText = totalText,
                        totalCount = retry,
                        hasFilters = !currentFilters.isEmpty,
                    )
                }
            }
        }

    val searchState: StateFlow<SearchCoinsUiState> =
        searchStateFlow
            .onEach { state ->
                when {
                    // A current error is kept; once only previousThrowable remains, the error
                    // state is cleared.
                    errorState.value.throwable != null -> {
                    }

                    errorState.value.previousThrowable != null -> {
                        errorState.value = SearchErrorUi()
                    }
                }
                // Forgets the last count so the next search starts without one.
                if (state is SearchCoinsUiState.EmptyQuery) {
                    retryTrigger.value = -1
                }
            }
            .stateIn(
                viewModelScope,
                SharingStarted.Lazily,
                initialValue = SearchCoinsUiState.EmptyQuery()
            )
    /**
     * Backs out one level per call: with results shown, non-empty text is cleared first, then
     * filters; only from EmptyQuery does it track the close and navigate back. searchState.value
     * stays EmptyQuery until searchState is collected.
     */
    override fun onStart() {
        if (searchState.value is SearchCoinsUiState.SearchPagingData) {
            if (searchInput.value.isNotEmpty()) {
                searchInput.value = ""
            } else {
                filtersContainer.mutableFilters.value = SearchCoinFiltersUi()
            }
        } else {
            searchAnalyticsTracker.trackCloseSearchTapped()
            filtersContainer.mutableFilters.value = SearchCoinFiltersUi()
            navigateBack()
        }
    }
    /** Opens the details of a found coin; from a collection's search, the coin can be added to it. */
    fun onCoinClick(item: SearchCoinInfoUi) = navigate(
        CoinInfoRoute(CoinInfoSource.SEARCH, item.serverObjectId, savedSearchState.collectionId),
    )

    /** Opens the coins of a popular group, tracked first. */
    fun onPopularGroupClick(group: CoinPopularGroupUi) {
        // Both valueOf calls throw IllegalArgumentException unless the enums share the UI entry's
        // name.
        searchAnalyticsTracker.trackPopularGroupTapped(Group.valueOf(group.name))
        navigate(
            PopularCoinsGroupRoute(
                CoinPopularGroup.valueOf(group.name),
                savedSearchState.source,
                savedSearchState.collectionId,
            ),
        )
    }

    /** Opens the filters for the typed query. */
    fun onFiltersClick() = navigate(SearchCoinFiltersRoute(searchInput.value))
}
