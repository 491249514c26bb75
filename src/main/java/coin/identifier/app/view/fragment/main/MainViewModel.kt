/*
 * Keeps the main screen's selected bottom tab in saved state, exposes tab-open events as a UI tab,
 * and opens content reached from deep links. Both tab-changing paths, item taps and onStart, emit
 * an analytics event only when the tab actually changes. On the first creation for a given saved
 * state, it informs the rate-us flow and may report the first main screen view. The deep-link
 * openers suspend, return silently when content is missing, and otherwise track the tap and
 * navigate.
 */
package coin.identifier.app.view.fragment.main

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker
import coin.identifier.app.analytic.home.IMainTabsAnalyticEventsTracker.MainTab
import coin.identifier.app.data.interactor.main.TabAction
import coin.identifier.core.navigation.route.explore.OfficialSetSource
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker
import coin.identifier.features.explore.ui.analytic.IExploreAnalyticEventsTracker.OpenContentFrom
import app.source.ContentSource
import coin.identifier.features.explore.data.model.ExploreContentType as ContentType
import app.explore.data.ExploreContentRepository
import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass
import route.identification.CaptureCoinsRoute
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.tab.TabEvent
import app.tab.TabState
import app.navigation3.NavigationCommand
import navigation.RateUsInteractor
import repository.AppLaunchRepository
import coin.explore.talrifen.TalriFenContentRepository
import repository.PremiumStateRepository
import navigation.routes.DailyInsightRoute
import navigation.routes.TalriFenRoute
import app.navigation2.asStateFlow
import videoroutes.VideoRoute as ExploreVideoRoute

class MainViewModel(
    savedState: SavedStateHandle,
    private val mainTabActionsInteractor: TabState,
    private val appLaunchRepository: AppLaunchRepository,
    val premiumStateRepository: PremiumStateRepository,
    private val exploreContentRepository: ExploreContentRepository,
    private val talriFenContentRepository: TalriFenContentRepository,
    private val rateUsInteractor: RateUsInteractor,
    val deepLinkInteractor: ContentSource,
    private val trackerMainTabsAnalyticEvents: IMainTabsAnalyticEventsTracker,
    private val trackerExploreAnalyticEvents: IExploreAnalyticEventsTracker,
) : BaseViewModel() {
    /**
     * Writable tab state stored under "MAIN_SELECTED_TAB", so the chosen tab survives recreation;
     * it starts at HOME when nothing is saved.
     */
    val selectedTabState = savedState.asStateFlow(
        scope = viewModelScope,
        key = "MAIN_SELECTED_TAB",
        initialValue = MainTabUi.HOME,
    )
    /**
     * Read-only view of the same state for observers; all writes go through selectedTabState.
     */
    val selectedTab = selectedTabState.asStateFlow()
    /**
     * Only Open events pass the filter. Eagerly starts collecting right away in viewModelScope, so
     * events sent before any observer are still reflected. The value is null at start and also
     * after a NONE action.
     */
    val mappedTabs = mainTabActionsInteractor.state
        .filterIsInstance<TabEvent.Open>()
        .map { tabEvent -> tabEvent.action.toMainTabUi() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val deepLinkState = deepLinkInteractor.getScheduler()

    init {
        // Runs only once per saved state
        if (savedState.get<Boolean>("VIEW_MAIN") != true) {
            // The flag is written before the launch hooks run, so the same saved state never
            // triggers them twice.
            savedState["VIEW_MAIN"] = true
            rateUsInteractor.onAppLaunchedAfterOnboarding()
            viewModelScope.launch {
                // setFirstMainView suspends and returns a Boolean; the screen-opened event is sent
                // only when it returns true.
                if (appLaunchRepository.setFirstMainView()) {
                    trackerMainTabsAnalyticEvents.onMainScreenOpened()
                }
            }
        }
    }

    suspend fun openExploreContent(contentId: String) {
        // Unknown content ends the call with no tracking and no navigation.
        val content = exploreContentRepository.fetchContent(contentId) ?: return

        when (content.contentType) {
            ContentType.DAILY_INSIGHT -> {
                trackerExploreAnalyticEvents.trackInsightTap(OpenContentFrom.DEEP_LINK)
                navigate(DailyInsightRoute(contentId))
            }

            ContentType.BLOG_VIDEO -> {
                // A video without a videoId is dropped before tracking, so no tap is recorded for
                // a video that cannot open.
                val videoId = content.videoId ?: return
                trackerExploreAnalyticEvents.trackVideoTap(OpenContentFrom.DEEP_LINK)
                navigate(ExploreVideoRoute(content.contentId, videoId))
            }
        }
    }

    suspend fun openTalriFen(contentId: String) {
        // Only the first emission is used, as an existence check; the route is built from
        // contentId alone.
        val talriFen = talriFenContentRepository.observeContentById(contentId).first() ?: return
        navigate(
            TalriFenRoute(
                contentId = contentId,
                source = OfficialSetSource.DEEP_LINK,
                markAsCollecting = false,
            ),
        )
    }

    private fun TabAction.toMainTabUi(): MainTabUi? = when (this) {
        TabAction.HOME -> MainTabUi.HOME
        TabAction.MY_COINS -> MainTabUi.MY_COINS
        // NONE gives null, which mappedTabs then holds.
        TabAction.NONE -> null
    }

    private fun MainTabUi.toAnalyticTab() = when (this) {
        MainTabUi.HOME -> MainTab.HOME
        MainTabUi.MY_COINS -> MainTab.MY_COINS
    }

    override fun onStart() {
        // From MY_COINS, the first call switches to HOME and tracks a tap; only a call made while
        // already on HOME enqueues HideApp.
        if (selectedTabState.value != MainTabUi.HOME) {
            trackerMainTabsAnalyticEvents.onMainTabTapped(MainTabUi.HOME.toAnalyticTab())
            selectedTabState.value = MainTabUi.HOME
        } else {
            commandQueue.enqueue(NavigationCommand.HideApp)
        }
    }

    // region Screen (app.main.callbacks.MainFragment)
    val selectedTabs: StateFlow<MainTabUi> get() = selectedTab

    val tabActionsInteractor: TabState get() = mainTabActionsInteractor

    val mainTabsAnalyticEventsTracker: IMainTabsAnalyticEventsTracker get() = trackerMainTabsAnalyticEvents

    /** A tap on a bottom navigation item: a new tab is tracked and selected. */
    fun onTabSelected(itemId: Int) {
        // An itemId that matches no tab is ignored.
        val tab = MainTabUi.entries.firstOrNull { it.itemId == itemId } ?: return
        // Reselecting the current tab does nothing, so no duplicate tap event is sent.
        if (selectedTabState.value != tab) {
            trackerMainTabsAnalyticEvents.onMainTabTapped(tab.toAnalyticTab())
            selectedTabState.value = tab
        }
    }

    /** The camera button: identification (its limits are the capture screen's). */
    fun cameraClick() = navigate(CaptureCoinsRoute(CaptureCoinSource.MAIN, null))

    /** Opens [route], which may be the paywall itself ([popUpTo] and [inclusive] as in [navigate]). */
    fun openPaywallForRoute(route: NavigationRoute, popUpTo: KClass<*>? = null, inclusive: Boolean = false) =
        navigate(route, popUpTo, inclusive)

    companion object {
        // Same HOME/MY_COINS mapping as toAnalyticTab, callable without a view model instance; as
        // in that extension, the when covers both MainTabUi values and has no else branch.
        fun toAnalyticTab(tab: MainTabUi): MainTab = when (tab) {
            MainTabUi.HOME -> MainTab.HOME
            MainTabUi.MY_COINS -> MainTab.MY_COINS
        }
    }
    // endregion

}
