package app.coins.collections

import base.BaseViewModel
import app.coins.status.CoinsStatusBoardDataUi
import app.coin.model.CoinCollectionState
import app.collection.buildSelectionItems
import h6.CoinCollectionsRepository
import app.navigation2.formatCurrencyWithoutSymbol
import app.navigation2.ofNullableText
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.viewModelScope
import app.currency.PreferredCurrencyInteractor
import app.tasks.CoinCollectionsLimitsInteractor

class MyCoinsCollectionsTabViewModel(
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val coinCollectionsLimitsInteractor: CoinCollectionsLimitsInteractor,
    private val trackerCoinCollectionAnalyticEvents: ICoinCollectionAnalyticEventTracker,
) : BaseViewModel() {

    /**
     * Read on every combine emission, not observed, so a change shows up only after collections or
     * currency next emits.
     */
    var profileId: String? = null

    /**
     * Recomputed whenever either the collections or the preferred currency emits.
     */
    val state: StateFlow<CollectionsStateUi> = coinCollectionsRepository.collections.combine(
        preferredCurrencyInteractor.observePreferredCurrency(),
        transform = { collections, currency ->
            val coins = collections
                .filterIsInstance<CoinCollectionState.User>()
                .flatMap { it.coins }
                .filterNot { it.isDeleted }
            val allValue = coins.sumOf { it.coinInfo?.price?.value ?: 0.0 }
            val issuers = coins.mapNotNull { it.coinInfo?.issuer }.toSet()
            val board = CoinsStatusBoardDataUi(
                allCoins = coins.size,
                allValue = ofNullableText(formatCurrencyWithoutSymbol(currency.code, allValue * currency.rate)),
                allIssuers = issuers.size,
                currency = currency.code,
            )
            val collectionsUi = collections.buildSelectionItems(currency, profileId)
            CollectionsStateUi(statusBoardState = board, collections = collectionsUi)
        },
    )
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = CollectionsStateUi(
                statusBoardState = null,
                collections = emptyList(),
            ),
        )
}
