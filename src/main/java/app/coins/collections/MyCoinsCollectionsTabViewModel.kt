/*
 * Turns the repository's collection list and the preferred currency into one UI state for the
 * collections tab: a status board of totals plus the selection items built from the same list.
 * Both sources are combined, so a new emission from either rebuilds the whole state. The flow is
 * converted to a StateFlow in the view model scope and starts collecting as soon as the view model
 * exists.
 */
package app.coins.collections

import base.BaseViewModel
import app.coins.status.CoinsStatusBoardDataUi
import app.coin.model.CoinCollectionState
import app.collection.buildSelectionItems
import h6.CoinCollectionsRepository
import app.navigation2.formatCurrencyWithoutSymbol
import app.navigation2.ofNullableText
import app.coin.model.value
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.viewModelScope
import app.currency.PreferredCurrencyInteractor
import app.coin.interactor.CoinCollectionsLimitsInteractor

class MyCoinsCollectionsTabViewModel(
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val coinCollectionsLimitsInteractor: CoinCollectionsLimitsInteractor,
    private val trackerCoinCollectionAnalyticEvents: ICoinCollectionAnalyticEventTracker,
) : BaseViewModel() {

    /**
     * Read inside the combine transform, so a new value only shows up once the repository or the
     * currency flow emits again.
     */
    var profileId: String? = null

    /**
     * Totals count only non-deleted coins from user collections, and a coin without a price adds
     * 0.0. For example, prices 2.0, 3.5 and none with rate 0.9 give (5.5 × 0.9) = 4.95, which is
     * formatted without a symbol. The country count is the number of distinct issuers, so coins
     * without an issuer are counted as coins but not as countries. Until the first combined value
     * arrives, the state has a null board and no collections.
     */
    val state: StateFlow<CollectionsStateUi> = coinCollectionsRepository.getCollectionItems().combine(
        preferredCurrencyInteractor.observePreferredCurrency(),
        transform = { collections, currency ->
            val coins = collections
                .filterIsInstance<CoinCollectionState.User>()
                .flatMap { it.coins }
                .filterNot { it.isDeleted }
            val allValue = coins.sumOf { it.coinInfo?.price?.value ?: 0.0 }
            val issuers = coins.mapNotNull { it.coinInfo?.issuer }.toSet()
            val board = CoinsStatusBoardDataUi(
                totalCoinsCount = coins.size,
                totalAvgPrice = ofNullableText(formatCurrencyWithoutSymbol(currency.code, allValue * currency.rate)),
                totalCountriesCount = issuers.size,
                currencyCode = currency.code,
            )
            val collectionsUi = collections.buildSelectionItems(currency, profileId)
            CollectionsStateUi(statusBoard = board, collections = collectionsUi)
        },
    )
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = CollectionsStateUi(
                statusBoard = null,
                collections = emptyList(),
            ),
        )

    // The members that the tab's screen and its coroutines use.
    internal val limitsInteractor get() = coinCollectionsLimitsInteractor
    internal val analyticEventTracker get() = trackerCoinCollectionAnalyticEvents
    internal val repository get() = coinCollectionsRepository
}
