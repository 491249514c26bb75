/*
 * Publishes a paged list of coins for the popular group named in the navigation route, priced in
 * the user's preferred currency, together with an error state. The route is decoded from
 * SavedStateHandle, each paging source is built from its group, the current language and the
 * search repository, and loaded pages are re-mapped whenever the preferred currency changes.
 */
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
import search.repository.SearchCoinsRepository
import app.search.paging.PagingDefaults
import searchroutes.PopularCoinsGroupRoute
import app.search.ui.toSearchCoinInfo
import app.search.paging.DrasaVoPageSource
import app.search.ui.SearchErrorUi
import coin.identifier.core.data.model.ObjectType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine

class PopularCoinsGroupViewModel(
    savedState: SavedStateHandle,
    searchCoinsRepository: SearchCoinsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val langRepository: LangRepository,
) : BaseViewModel() {

    private val searchRepository = searchCoinsRepository
    /**
     * Decoded once from the saved navigation arguments when the view model is created.
     */
    val state = savedState.toRoute<PopularCoinsGroupRoute>()

    val pagingFlow =
        Pager(
                PagingDefaults.config,
                null,
                { DrasaVoPageSource(state.coinPopularGroup.toCoinGroup(), langRepository.getLangFlow().value, searchRepository) },
            )
            .flow
            .cachedIn(viewModelScope)
            .combine(preferredCurrencyInteractor.observePreferredCurrency()) { data, currency ->
                data
                    .filter { it.type == ObjectType.COIN }
                    .map { it.toSearchCoinInfo(currency, "") }
            }
            .cachedIn(viewModelScope)

    /**
     * Starts with both fields null, and nothing in this class assigns a new value.
     */
    val mutableErrorState: MutableStateFlow<SearchErrorUi> = MutableStateFlow(SearchErrorUi(null, null))
    val errorState: StateFlow<SearchErrorUi> = mutableErrorState.asStateFlow()
}
