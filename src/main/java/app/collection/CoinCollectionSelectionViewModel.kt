/*
 * Backs a dialog for choosing which coin collection to use as a target, or for creating a new one.
 * Route arguments decoded from saved state steer each step: they filter the offered list, gate the
 * screen-view event and feed the limit checks. Each choice first passes a limit check in the
 * limits interactor. A passing choice is returned with setFragmentResult, and a failing one opens
 * the paywall. Ids of collections created in this dialog are kept in saved state so the result can
 * flag a new target.
 */
package app.collection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import app.coin.interactor.CoinCollectionsLimitsInteractor
import app.currency.PreferredCurrencyInteractor
import h6.CoinCollectionsRepository
import app.coin.model.CoinCollectionState
import billing.model.PreferredCurrency
import routes.CoinCollectionNameDialogRoute
import routes.CoinCollectionSelectionDialogRoute
import app.navigation2.asStateFlow
import paywall.PaywallEvent
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import collections.ui.CollectionItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CoinCollectionSelectionViewModel(
    savedState: SavedStateHandle,
    private val coinCollectionsRepository: CoinCollectionsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val coinCollectionsLimitsInteractor: CoinCollectionsLimitsInteractor,
    private val trackerCoinCollectionAnalyticEvents: ICoinCollectionAnalyticEventTracker,
) : BaseViewModel() {

    /**
     * currentCollectionLocalId and coinsCount from this route are read by the list filter, the
     * init block and selectCoinCollection.
     */
    private val state = savedState.toRoute<CoinCollectionSelectionDialogRoute>()

    /**
     * Recomputed whenever the repository list or the preferred currency emits; Lazily waits for
     * the first collector and shows emptyList until then. Both branches pass null as
     * selectedCollectionId.
     */
    val coinCollections = combine(
        coinCollectionsRepository.getCollectionItems(),
        preferredCurrencyInteractor.observePreferredCurrency(),
    ) { collections, currency ->
        val currentCollectionId = state.currentCollectionLocalId
        if (currentCollectionId != null) {
            // The collection the coin is taken from is not offered as a target
            mapToCollectionItems(collections.filter { it.localId != currentCollectionId }, currency, null)
        } else {
            mapToCollectionItems(collections, currency, null)
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Stored in SavedStateHandle under "NewCreatedCollections", so the set outlives process
     * recreation along with the dialog's other saved state.
     */
    private val newCreatedCollections =
        savedState.asStateFlow(viewModelScope, "NewCreatedCollections", HashSet<String>())

    init {
        // The screen-view event is sent only when no current collection is given in the route.
        if (state.currentCollectionLocalId == null) {
            // Track the selection screen view only once per saved state
            if (savedState.get<Any>("ViewCoinSelection") != true) {
                savedState["ViewCoinSelection"] = true
                trackerCoinCollectionAnalyticEvents.trackViewCoinSelection()
            }
        }
    }

    fun onAddNewCollectionClicked() {
        viewModelScope.launch {
            // When the limit is reached, the name dialog is skipped and the paywall opens with
            // ADD_COLLECTION_LIMIT.
            if (coinCollectionsLimitsInteractor.canAddCollection()) {
                trackerCoinCollectionAnalyticEvents.trackNewCollectionCreate()

                navigate(CoinCollectionNameDialogRoute())
            } else {
                navigate(PaywallEvent(SubscriptionSource.ADD_COLLECTION_LIMIT, null))
            }
        }
    }

    fun onCollectionClicked(collection: CollectionItem) {
        viewModelScope.launch {
            selectCoinCollection(collection.localId)
        }
    }

    fun onNewCollectionNameResult(name: String) {
        viewModelScope.launch {
            val newCollection = coinCollectionsRepository.createCollection(name)

            // The id is added before selecting, so the result for this id reports it as newly
            // created.
            newCreatedCollections.update { it.apply { add(newCollection) } }

            selectCoinCollection(newCollection)
        }
    }

    private suspend fun selectCoinCollection(localId: String) {
        // A null coinsCount counts as one coin; the current collection id is passed along with the
        // target id.
        val canAdd = coinCollectionsLimitsInteractor.canAddCoinToCollection(
            localId,
            state.currentCollectionLocalId,
            state.coinsCount ?: 1,
        )
        // The result pairs the chosen id with whether this dialog created it; on a failed check
        // the paywall opens with ADD_COIN_TO_COLLECTION_LIMIT instead.
        if (canAdd) {
            setFragmentResult(
                CollectionSelectionResultKey.INSTANCE,
                CoinCollectionSelectionResult(localId, newCreatedCollections.value.contains(localId)),
            )
        } else {
            navigate(PaywallEvent(SubscriptionSource.ADD_COIN_TO_COLLECTION_LIMIT, null))
        }
    }

    // The collections offered as targets, the saved collection first (see buildSelectionItems).
    private fun mapToCollectionItems(collections: List<CoinCollectionState>, currency: PreferredCurrency, selectedCollectionId: String?) =
        collections.buildSelectionItems(currency, selectedCollectionId)
}
