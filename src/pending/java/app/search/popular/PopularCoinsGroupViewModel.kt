package app.search.popular

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import androidx.paging.Pager
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map
import base.BaseViewModel
import app.currency.PreferredCurrencyInteractor
import repository.LangRepository
import app.search.data.AnalyticsLogger
import app.search.paging.PagingDefaults
import app.search.route.SearchRequest
import app.search.ui.SearchCoinInfoMapper
import app.search.ui.SearchErrorUi
import coin.identifier.core.data.model.ObjectType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

class PopularCoinsGroupViewModel(
    savedState: SavedStateHandle,
    searchCoinsRepository: AnalyticsLogger,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val langRepository: LangRepository,
) : BaseViewModel() {

    private val searchRepository = searchCoinsRepository
    private val searchRequest = savedState.toRoute<SearchRequest>()

    /**
     * Each currency change re-maps the current page data. Only COIN entries survive the filter.
     * cachedIn keeps paged data across collectors for the ViewModel's lifetime.
     */
    val pagingFlow =
        Pager(
                PagingDefaults.config,
                null,
                { searchRepository.popularCoinsPagingSource(searchRequest) },
            )
            .flow
            .combine(preferredCurrencyInteractor.observePreferredCurrency()) { data, currency ->
                data
                    .filter { it.type == ObjectType.COIN }
                    .map { SearchCoinInfoMapper.toSearchCoinInfo(it, currency, "") }
            }
            .cachedIn(viewModelScope)

    /**
     * Both fields start null, so no error is shown until one is set.
     */
    private val mutableState: MutableStateFlow<SearchErrorUi> = MutableStateFlow(SearchErrorUi(null, null))
    val state: StateFlow<SearchErrorUi> = mutableState.asStateFlow()
}
