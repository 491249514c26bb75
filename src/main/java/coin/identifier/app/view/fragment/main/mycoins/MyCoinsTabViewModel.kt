/*
 * Tracks which My Coins sub tab is selected and whether any explore content exists. The selected
 * tab lives in one MutableStateFlow tied to the SavedStateHandle, exposed read-only as selectedTab
 * and writable as selectedTabState. On creation, main tab sub actions are collected through
 * MyCoinsTabActionCollector. Any non-null tab it yields goes to a selection collector, which logs
 * the analytics event, stores the tab and resets the pending sub action to NONE.
 */
package coin.identifier.app.view.fragment.main.mycoins

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker
import coin.identifier.app.data.interactor.main.TabSubAction
import coin.identifier.features.explore.data.model.ExploreContentType
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import app.explore.data.ExploreContentRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.navigation2.asStateFlow
import app.tab.TabState
import app.mycoins.tabs.MyCoinsTabActionCollector

class MyCoinsTabViewModel(
    savedState: SavedStateHandle,
    private val mainTabActionsInteractor: TabState,
    private val exploreContentRepository: ExploreContentRepository,
    private val trackerMainTabsAnalyticEvents: IMainTabsAnalyticEventsTracker,
    private val trackerExploreAnalyticEvents: IExploreAnalyticEventsTracker,
) : BaseViewModel() {

    /**
     * Tied to the SavedStateHandle under MY_COINS_SELECTED_TAB, with COLLECTIONS as the initial
     * value.
     */
    private val _selectedTab: MutableStateFlow<MyCoinsTabUi> = savedState.asStateFlow(
        scope = viewModelScope,
        key = "MY_COINS_SELECTED_TAB",
        initialValue = MyCoinsTabUi.COLLECTIONS,
    )

    internal val selectedTab: StateFlow<MyCoinsTabUi> = _selectedTab.asStateFlow()

    /** The page the pager shows; a swipe or a tab tap writes it (MyCoinsTabFragment). */
    internal val selectedTabState: MutableStateFlow<MyCoinsTabUi> get() = _selectedTab

    /**
     * True once the repository reports at least one content type among all ExploreContentType
     * entries. It is false until the first emission. Eager sharing starts collecting when the view
     * model is created, not when the UI first subscribes.
     */
    internal val hasExploreContent: StateFlow<Boolean> =
        exploreContentRepository.observeContentTypes(
            ExploreContentType.entries,
        ).map { it.isNotEmpty() }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = false,
        )

    init {
        viewModelScope.launch {
            // The inline wrapper drops null tabs, so only real selections reach the selection
            // collector.
            mainTabActionsInteractor.subActions.collect(
                MyCoinsTabActionCollector(
                    upstream = MyCoinsTabSelectionCollector(
                            viewModel = this@MyCoinsTabViewModel,
                        ).let { selection -> FlowCollector<MyCoinsTabUi?> { tab -> if (tab != null) selection.emit(tab) } },
                    viewModel = this@MyCoinsTabViewModel,
                )
            )
        }
    }

    // Reports the chosen tab, stores it and clears the pending sub action.
    private class MyCoinsTabSelectionCollector(
        private val viewModel: MyCoinsTabViewModel,
    ) : FlowCollector<MyCoinsTabUi> {

        /**
         * Order matters here: the tap is tracked, then the tab is stored, and only then is the sub
         * action set back to NONE, marking it handled.
         */
        override suspend fun emit(value: MyCoinsTabUi) {
            viewModel.trackerMainTabsAnalyticEvents.onMyCoinsTabTapped(value.toAnalyticsTab())
            viewModel._selectedTab.value = value

            viewModel.mainTabActionsInteractor.subActionState.update {
                TabSubAction.NONE
            }
        }

    }

    private companion object {

        private fun MyCoinsTabUi.toAnalyticsTab(): IMainTabsAnalyticEventsTracker.MyCoinsTab {
            // This is an exhaustive when with no else branch, so a new MyCoinsTabUi value will not
            // compile until it is mapped here.
            return when (this) {
                MyCoinsTabUi.COLLECTIONS -> IMainTabsAnalyticEventsTracker.MyCoinsTab.COLLECTIONS
                MyCoinsTabUi.SNAP_HISTORY -> IMainTabsAnalyticEventsTracker.MyCoinsTab.SNAP_HISTORY
                MyCoinsTabUi.EXPLORE -> IMainTabsAnalyticEventsTracker.MyCoinsTab.EXPLORE
            }
        }

    }
}
