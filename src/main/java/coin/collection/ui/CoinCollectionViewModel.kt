/*
 * Drives the coin collection screen. The route's type picks the data source: the saved-coins
 * summary or one user collection by local id. That source, the preferred currency, and the
 * selection mode and selected ids kept in SavedStateHandle are combined into one
 * CoinCollectionStateUi. Screen events either change the selection values directly or launch
 * action objects in viewModelScope. Those actions call the repository, read
 * state.value.collectionLocalId and clearSelection, and post snackbars to snackBarChannel. Undo
 * taps on those snackbars come back through onSnackbarAction.
 */
package coin.collection.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import base.BaseViewModel
import base.SnackBarHolder
import coin.identifier.core.navigation.route.collections.CoinCollectionType
import coin.identifier.features.collections.ui.analytic.ICoinCollectionAnalyticEventTracker
import billing.model.PreferredCurrency
import app.navigation2.CurrencyFormatter
import app.navigation2.ImageSourceFactory
import app.navigation2.UiTextResolver
import app.navigation2.asStateFlow
import app.currency.PreferredCurrencyInteractor
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import app.coin.label.DrasaVoLabels
import app.coin.model.CoinCollectionState
import h6.CoinCollectionsRepository
import routes.CoinCollectionRoute
import routes.CoinCollectionSelectionDialogRoute
import routes.CoinCollectionOptionsDialogRoute
import navigation.route.CoinInfoRoute
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import app.coins.status.CoinsStatusBoardDataUi
import app.coin.model.value
import collectionroutes.AddCoinOptionsDialogRoute
import kotlinx.coroutines.launch

/**
 * The action classes in this package reach coinCollectionsRepository, snackBarChannel, state and
 * clearSelection through this instance, so these members must stay visible to them.
 */
class CoinCollectionViewModel(
    savedState: SavedStateHandle,
    val coinCollectionsRepository: CoinCollectionsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val trackerCoinCollectionAnalyticEvents: ICoinCollectionAnalyticEventTracker
) : BaseViewModel() {

    /**
     * Actions post their result messages here; the Undo action of CoinsRemovedMessage and
     * CoinsMovedMessage is handled by onSnackbarAction.
     */
    val snackBarChannel = SnackBarHolder()

    /**
     * Decoded once from the saved state; collectionLocalId is read only when the type is USER.
     */
    val navArgs = savedState.toRoute<CoinCollectionRoute>()

    /**
     * Kept in SavedStateHandle under a fixed key, so selection mode outlives recreation of the
     * view model.
     */
    val selectionMode = savedState.asStateFlow(viewModelScope, "SELECTION_MODE", false)
    /**
     * Also persisted in SavedStateHandle, which is why SelectedCoinsContainer is Parcelable.
     */
    val selectedIds = savedState.asStateFlow(viewModelScope, "SELECTED_IDS", SelectedCoinsContainer())

    /**
     * combine emits only after all four flows have emitted once, and filterNotNull holds back null
     * collections. Until then state keeps the default CoinCollectionStateUi, whose
     * collectionLocalId is empty. Eagerly starts collecting at once and keeps collecting for the
     * life of viewModelScope.
     */
    val state = combine(
        flow = when (navArgs.type) {
            // For SAVED, the collectionLocalId from the route is not used.
            CoinCollectionType.SAVED -> coinCollectionsRepository.getCollectionSummaries()
            CoinCollectionType.USER -> coinCollectionsRepository.getItemDetails(navArgs.collectionLocalId)
        }.filterNotNull(),
        flow2 = preferredCurrencyInteractor.observePreferredCurrency(),
        flow3 = selectionMode,
        flow4 = selectedIds,
        transform = CoinCollectionStateBuilder(this)::build
    ).stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = CoinCollectionStateUi())

    /**
     * In selection mode this only leaves selection and keeps the screen; outside it, it leaves the
     * screen.
     */
    override fun onStart() {
        if (selectionMode.value)
            clearSelection()
        else
            navigateBack()
    }

    /**
     * Both values are reset, and the ids get a fresh empty container, so a later long press starts
     * from no selection.
     */
    fun clearSelection() {
        selectionMode.value = false
        selectedIds.value = SelectedCoinsContainer()
    }

    /**
     * The add-or-remove choice comes from item.isSelected in the last built UI state, not from the
     * set itself. For example, with ids {a}, tapping unselected b gives {a, b}, and tapping
     * selected a gives {}. A new set and container are assigned rather than mutating the old one.
     * An in-place change would leave the StateFlow holding an equal value, and no update would be
     * emitted.
     */
    fun toggleCoinSelection(item: CoinInCollectionUi) {
        selectedIds.value = with(selectedIds.value) {
            SelectedCoinsContainer(
                ids = ids.toMutableSet().apply {
                    if (item.isSelected)
                        remove(item.id)
                    else
                        add(item.id)
                }.toHashSet()
            )
        }
    }

    /**
     * Only opens the collection picker with the current collection and the number of selected
     * coins; the move itself happens later in moveSelectedCoins.
     */
    fun requestMoveSelection() {
        trackerCoinCollectionAnalyticEvents.trackChangeCollectionButton(ICoinCollectionAnalyticEventTracker.ChangeCollectionAction.MOVE)
        val coinIds = selectedIds.value.ids
        CoinCollectionSelectionDialogRoute(
            currentCollectionLocalId = state.value.collectionLocalId,
            coinsCount = coinIds.size
        ).let(::navigate)
    }


    //region The screen's events
    val analytics get() = trackerCoinCollectionAnalyticEvents

    /** A long press starts selecting, with the pressed coin selected. */
    fun onCoinLongClick(item: CoinInCollectionUi) {
        // A long press during selection mode does nothing.
        if (!selectionMode.value) {
            selectionMode.value = true
            // Outside selection mode the ids are empty after clearSelection, so the item is not
            // selected and the toggle adds it.
            toggleCoinSelection(item)
        }
    }

    /** While selecting, a tap selects or unselects the coin; otherwise it opens the coin's details with its collection data. */
    fun onCoinClick(item: CoinInCollectionUi) {
        // The coin's server object id and its local id are both passed to the details route.
        if (selectionMode.value) toggleCoinSelection(item)
        else navigate(CoinInfoRoute(CoinInfoSource.COLLECTIONS, item.coinServerObjectId, null, item.id))
    }

    /** A coin swiped away is deleted, with an Undo snackbar. */
    fun removeCoin(item: CoinInCollectionUi) {
        trackerCoinCollectionAnalyticEvents.trackChangeCollectionButton(ICoinCollectionAnalyticEventTracker.ChangeCollectionAction.DELETE)
        // The action is a suspend (CoroutineScope) -> Unit, so it can be passed straight as the
        // launch block.
        viewModelScope.launch(block = CoinDeletedFromCollectionAction(this, item))
    }

    fun requestDeleteSelection() {
        trackerCoinCollectionAnalyticEvents.trackChangeCollectionButton(ICoinCollectionAnalyticEventTracker.ChangeCollectionAction.DELETE)
        // The ids are captured when the event fires; the action clears the selection once the
        // delete returns.
        viewModelScope.launch(block = DeleteCoinSelectionAction(this, selectedIds.value.ids))
    }

    /** The collection chosen in the selection sheet ([isNewCollection]: created there) takes the selected coins. */
    fun moveSelectedCoins(collectionId: String, isNewCollection: Boolean) {
        // isNewCollection becomes the action's isMoving flag, which travels in CoinsMovedMessage
        // back into the undo call.
        viewModelScope.launch(block = MoveSelectedCoinsAction(this, collectionId, selectedIds.value.ids, isNewCollection))
    }

    fun renameCollection(name: String) {
        // The action reads the collection id from state when it runs, not when this is called.
        viewModelScope.launch(block = NewCollectionNameSubmitAction(this, name))
    }

    /** OK in the delete dialog: the collection is deleted and the screen left. */
    fun onDeleteCollectionConfirmed() {
        // The coroutine object is built and then invoked with ().
        viewModelScope.launch { OnSubmitDeleteCollectionCoroutine(this@CoinCollectionViewModel)() }
    }

    fun onAddCoinClick() {
        navigate(AddCoinOptionsDialogRoute)
    }

    /**
     * The toolbar's options: a user collection can be renamed and deleted; coins can be selected
     * (to move or delete them) when there are any.
     */
    fun onOptionsMenuClick() {
        // The options follow the current state, and coins already excludes deleted ones. For a
        // saved collection with no coins, all three flags are false, matching hasOptionsMenu being
        // false in that case.
        val isUserCollection = state.value.isUserCollection
        navigate(
            CoinCollectionOptionsDialogRoute(
                hasEditNameOption = isUserCollection,
                hasEditCoinsOption = state.value.coins.isNotEmpty(),
                hasDeleteOption = isUserCollection,
            )
        )
    }

    /** This collection was merged into another one ([CollectionMergeResult]): it is gone, so the screen is left. */
    fun onCollectionsMerged() = navigateBack()

    /**
     * The paywall opened at the coins limit (the banner's or the selection sheet's) was bought: the
     * limit no longer applies, and the banner follows the premium state by itself; the screen stays.
     */
    fun onSubscriptionPurchased() = Unit

    /** The paywall was closed without a purchase: the limit stays, and so does the screen. */
    fun onSubscriptionDismissed() = Unit

    /** Undo in a snackbar: the deleted coin comes back, or the moved coins go back. */
    fun onSnackbarAction(message: coin.identifier.core.ui.model.SnackBarMessageUi) {
        // Only these two message types are handled; any other message is ignored. The work id from
        // the original delete or move is handed to the undo coroutine.
        when (message) {
            is CoinsRemovedMessage -> viewModelScope.launch { UndoCoinDeleteCoroutine(this@CoinCollectionViewModel, message.coinId, message.workId)() }
            is CoinsMovedMessage -> viewModelScope.launch {
                // The collection id here is the move's target collection, as set by
                // MoveSelectedCoinsAction.
                UndoCoinsMoveCoroutine(this@CoinCollectionViewModel, message.collectionId, message.coinIds, message.workId, message.isMoving)()
            }
        }
    }
    //endregion

    //region Helpers
    // Ids of the coins picked in selection mode, kept in the saved state
    data class SelectedCoinsContainer(
        val ids: HashSet<String> = hashSetOf()
    ) : Parcelable {

        /**
         * Reads the count first and then that many strings. This must mirror the order used in
         * writeToParcel.
         */
        object SelectedCoinsContainerCreator : Parcelable.Creator<SelectedCoinsContainer> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): SelectedCoinsContainer {
                val size = parcel.readInt()
                // LinkedHashSet extends HashSet, so the cast below holds at runtime; the unchecked
                // part covers only the nullable element type that readString returns.
                val ids = LinkedHashSet<String?>(size)
                repeat(size) {
                    ids.add(parcel.readString())
                }
                return SelectedCoinsContainer(ids = ids as HashSet<String>)
            }

            override fun newArray(size: Int): Array<SelectedCoinsContainer?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectedCoinsContainer> = SelectedCoinsContainerCreator
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            // The size is written first so that createFromParcel knows how many strings follow.
            ids.size.let(dest::writeInt)
            ids.forEach(dest::writeString)
        }
    }

    /**
     * build's parameters match combine's four flows in order, so it is passed to combine as a
     * function reference.
     */
    private class CoinCollectionStateBuilder(
        private val viewModel: CoinCollectionViewModel
    ) {

        /**
         * Deleted coins are dropped and the rest are sorted newest first by addedAt. The name
         * falls back from userName to coinInfo.name to "-", and the image prefers the user's
         * obverse image. avgPrice is null when the coin has no price. isSelected is a membership
         * test on the saved ids.
         */
        fun build(
            collectionInfo: CoinCollectionState,
            preferredCurrency: PreferredCurrency,
            selectionMode: Boolean,
            selectedIds: SelectedCoinsContainer,
        ): CoinCollectionStateUi {
            // statusBoard exists only for user collections and counts non-deleted coins. Missing
            // prices count as 0, and the sum is multiplied by the currency rate. For example,
            // prices 2.0, none and 3.0 at rate 1.5 give 7.5, formatted without a symbol. The
            // issuer count ignores missing issuers and duplicates. hasOptionsMenu is true for any
            // user collection, even an empty one.
            return CoinCollectionStateUi(
                collectionLocalId = collectionInfo.localId,
                collectionName = when (val collection = collectionInfo) {
                    is CoinCollectionState.Saved -> null
                    is CoinCollectionState.User -> collection.name
                },
                isUserCollection = collectionInfo is CoinCollectionState.User,
                hasOptionsMenu = collectionInfo is CoinCollectionState.User || collectionInfo.coins.isNotEmpty(),
                isSelectionMode = selectionMode,
                coins = collectionInfo.coins.filterNot { it.isDeleted }.sortedByDescending { it.addedAt }.map { coinInCollection ->
                    CoinInCollectionUi(
                        id = coinInCollection.localId,
                        name = (coinInCollection.userName ?: coinInCollection.coinInfo?.name ?: "-").let(UiTextResolver::ofNullableText),
                        groups = coinInCollection.coinInfo?.groups?.map(DrasaVoLabels::toLabel).orEmpty(),
                        image = (coinInCollection.userObverseImage ?: coinInCollection.coinInfo?.obverseImage).let(ImageSourceFactory::fromServerPath),
                        avgPrice = coinInCollection.coinInfo
                            ?.price
                            ?.value
                            ?.let { CurrencyFormatter.formatPreferredCurrency(it, preferredCurrency) }
                            .let(UiTextResolver::ofNullableText),
                        coinServerObjectId = coinInCollection.coinServerObjectId,
                        isSelectionMode = selectionMode,
                        isSelected = coinInCollection.localId in selectedIds.ids,
                    )
                },
                statusBoard = collectionInfo
                    .takeIf { it is CoinCollectionState.User }
                    ?.coins?.filterNot { it.isDeleted }
                    ?.let { coins ->
                        CoinsStatusBoardDataUi(
                            coins.count(),
                            coins
                                .sumOf { it.coinInfo?.price?.value ?: 0.0 }
                                .times(preferredCurrency.rate)
                                .let { price ->
                                    CurrencyFormatter
                                        .formatCurrencyWithoutSymbol(
                                            preferredCurrency.code,
                                            price
                                        )
                                        .let(UiTextResolver::ofNullableText)
                                },
                            coins
                                .mapNotNull { it.coinInfo?.issuer }
                                .distinct()
                                .count(),
                            preferredCurrency.code
                        )
                    }
            )
        }
    }
    //endregion
}
