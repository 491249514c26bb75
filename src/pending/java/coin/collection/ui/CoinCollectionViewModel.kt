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
import app.coins.status.CoinsStatusBoardDataUi

class CoinCollectionViewModel(
    savedState: SavedStateHandle,
    val coinCollectionsRepository: CoinCollectionsRepository,
    private val preferredCurrencyInteractor: PreferredCurrencyInteractor,
    private val trackerCoinCollectionAnalyticEvents: ICoinCollectionAnalyticEventTracker
) : BaseViewModel() {

    val snackBarChannel = SnackBarHolder()

    /**
     * Decides below whether the saved collection or one user collection is observed.
     */
    private val navArgs = savedState.toRoute<CoinCollectionRoute>()

    /**
     * Both flows live in the saved state, so selection survives process recreation.
     */
    private val selectionMode = savedState.asStateFlow(viewModelScope, "SELECTION_MODE", false)
    private val selectedIds = savedState.asStateFlow(viewModelScope, "SELECTED_IDS", SelectedCoinsContainer())

    /**
     * Null repository values are dropped, so the state keeps its last value until a collection
     * exists.
     */
    val state = combine(
        flow = when (navArgs.type) {
            CoinCollectionType.SAVED -> coinCollectionsRepository.getSaved()
            CoinCollectionType.USER -> coinCollectionsRepository.getUser(navArgs.collectionLocalId)
        }.filterNotNull(),
        flow2 = preferredCurrencyInteractor.observePreferredCurrency(),
        flow3 = selectionMode,
        flow4 = selectedIds,
        transform = CoinCollectionStateBuilder(this)::build
    ).stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = CoinCollectionStateUi())

    /**
     * While selecting, this only leaves selection mode; otherwise it navigates back.
     */
    override fun onStart() {
        if (selectionMode.value)
            clearSelection()
        else
            navigateBack()
    }

    fun clearSelection() {
        selectionMode.value = false
        selectedIds.value = SelectedCoinsContainer()
    }

    fun toggleCoinSelection(item: CoinInCollectionUi) {
        // A new container is built instead of mutating the set, so the StateFlow sees an unequal
        // value and emits.
        selectedIds.value = with(selectedIds.value) {
            SelectedCoinsContainer(
                ids = ids.toMutableSet().apply {
                    // The item's isSelected flag from the UI decides whether to remove or add.
                    if (item.isSelected)
                        remove(item.uiId)
                    else
                        add(item.uiId)
                }.toHashSet()
            )
        }
    }

    fun requestMoveSelection() {
        trackerCoinCollectionAnalyticEvents.trackChangeCollectionAction(ICoinCollectionAnalyticEventTracker.ChangeCollectionAction.MOVE)
        val coinIds = selectedIds.value.ids
        CoinCollectionSelectionDialogRoute(
            collection = state.value.collectionLocalId,
            count = coinIds.size
        ).let(::navigate)
    }


    //region Helpers
    // Ids of the coins picked in selection mode, kept in the saved state
    data class SelectedCoinsContainer(
        val ids: HashSet<String> = hashSetOf()
    ) : Parcelable {

        /**
         * Reads the layout writeToParcel writes: the count, then each id in the same order.
         */
        object SelectedCoinsContainerCreator : Parcelable.Creator<SelectedCoinsContainer> {

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): SelectedCoinsContainer {
                val size = parcel.readInt()
                val ids = LinkedHashSet<String?>(size)
                repeat(size) {
                    ids.add(parcel.readString())
                }
                // LinkedHashSet is a HashSet subclass, so this cast holds and keeps the parceled
                // order.
                return SelectedCoinsContainer(ids = ids as HashSet<String>)
            }

            override fun newArray(size: Int): Array<SelectedCoinsContainer?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * Exposed as a static field, which Android looks up by the name CREATOR.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SelectedCoinsContainer> = SelectedCoinsContainerCreator
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(
            dest: Parcel,
            flags: Int
        ) {
            // Example: {"a", "b"} is written as 2, "a", "b".
            ids.size.let(dest::writeInt)
            ids.forEach(dest::writeString)
        }
    }

    private class CoinCollectionStateBuilder(
        private val viewModel: CoinCollectionViewModel
    ) {

        /**
         * Argument order matches the combine flows: collection, currency, selection mode, selected
         * ids.
         */
        fun build(
            collectionInfo: CoinCollectionState,
            preferredCurrency: PreferredCurrency,
            selectionMode: Boolean,
            selectedIds: SelectedCoinsContainer,
        ): CoinCollectionStateUi {
            return CoinCollectionStateUi(
                collectionLocalId = collectionInfo.localId,
                collectionName = when (val collection = collectionInfo) {
                    is CoinCollectionState.Saved -> null
                    is CoinCollectionState.User -> collection.name
                },
                isUserCollection = collectionInfo is CoinCollectionState.User,
                hasOptionsMenu = collectionInfo is CoinCollectionState.User || collectionInfo.coins.isNotEmpty(),
                isSelectionMode = selectionMode,
                coins = collectionInfo.coins.sortedBy { it.position }.map { coinInCollection ->
                    CoinInCollectionUi(
                        uiId = coinInCollection.id,
                        uiLabel = (coinInCollection.name ?: coinInCollection.coin?.name ?: "-").let(UiTextResolver::ofNullableText),
                        labels = coinInCollection.coin?.groups?.map(DrasaVoLabels::toLabel).orEmpty(),
                        image = (coinInCollection.image ?: coinInCollection.coin?.obverseImage).let(ImageSourceFactory::fromUrl),
                        price = coinInCollection.coin
                            ?.price
                            ?.amount
                            ?.toDouble()
                            ?.let { CurrencyFormatter.formatPreferredCurrency(it, preferredCurrency) }
                            .let(UiTextResolver::ofNullableText),
                        position = coinInCollection.position,
                        isSelectionMode = selectionMode,
                        isSelected = coinInCollection.id in selectedIds.ids,
                    )
                },
                statusBoard = collectionInfo
                    .takeIf { it is CoinCollectionState.User }
                    ?.coins
                    ?.let { coins ->
                        CoinsStatusBoardDataUi(
                            coins.count(),
                            coins
                                .sumOf { it.coin?.price?.amount?.toDouble() ?: 0.0 }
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
                                .mapNotNull { it.coin?.issuer }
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
