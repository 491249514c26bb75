/*
 * Hosts the main screen's bottom tab bar over a nested navigation graph: the bar is wired to the
 * child NavController, and tab taps go both to the view model and to that controller. While the
 * view is started, three collectors keep the bar's selection in line with the view model, record
 * tab changes for analytics and dispatch pending deep-link actions. The destination listener is
 * attached in onStart and detached in onStop. navigateTo picks exit transitions by route type, and
 * initViews keeps the bar padded above the bottom system inset.
 */
package app.main.callbacks

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.forEach
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.navigation.setupWithNavController
import androidx.transition.Fade
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import coin.identifier.app.R
import coin.identifier.app.data.interactor.main.TabAction
import coin.identifier.app.databinding.FragmentMainBinding
import coin.identifier.app.view.fragment.main.MainViewModel
import coin.identifier.core.navigation.route.identification.CaptureCoinSource
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import routes.CoinCollectionRoute
import com.google.android.material.transition.Hold
import app.navigation3.NavigationCommand
import app.util.dpToPx
import explore2.ExploreAction
import route.identification.CaptureCoinsRoute
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import paywall.PaywallEvent
import app.requestkey.NavigationRoute
import searchroutes.SearchCoinsRoute
import app.navigation.onNavDestinationSelected
import app.tab.TabEvent
import app.navigation2.applyBackTransitions as setupBackTransitions
import viewext.getRootInsets

class MainFragment : BaseFragment<MainViewModel>(R.layout.fragment_main), ClickHost {

    override val viewModel: MainViewModel by viewModel()

    override val settingsViewModel: SettingsViewModel by viewModel()

    private val binding: FragmentMainBinding by viewBinding(FragmentMainBinding::bind)

    /**
     * Resolved on first use from the child fragment manager, so it needs the view's
     * navHostFragment to exist already; the cast throws if that fragment is missing or is not a
     * NavHostFragment.
     */
    private val navController: NavController by lazy(LazyThreadSafetyMode.NONE) {
        (childFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
    }

    /**
     * One instance per fragment, so onStop removes the same object that onStart added.
     */
    private val destinationListener = NavDestinationListener(this)

    override fun onStart() {
        super.onStart()
        // Paired with the removal in onStop, so the listener runs only while the fragment is
        // started and is never registered twice.
        navController.addOnDestinationChangedListener(destinationListener)
    }

    override fun onStop() {
        super.onStop()
        navController.removeOnDestinationChangedListener(destinationListener)
    }

    override fun handleCommand(command: NavigationCommand.RouteCommand) {
        super.handleCommand(command)
    }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // The three child collectors are cancelled when the view drops below STARTED and
            // launched again each time it returns to STARTED.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.selectedTabs.collect { navigationState ->
                        binding.navigationView.apply {
                            // Only a real change is assigned, because setting selectedItemId again
                            // runs the bar's item selection a second time.
                            if (selectedItemId != navigationState.itemId) {
                                selectedItemId = navigationState.itemId
                            }
                        }
                    }
                }
                launch {
                    viewModel.mappedTabs
                        .filterNotNull()
                        .collect { tabUi ->
                            viewModel.tabActionsInteractor.tabEvent.update { TabEvent.Open(TabAction.NONE) }
                            // The comparison must come before the assignment below: if tab B
                            // arrives while B is stored, no tap is tracked, and if A is stored,
                            // one tap for B is recorded and then B is stored.
                            if (viewModel.selectedTabState.value != tabUi) {
                                viewModel.mainTabsAnalyticEventsTracker.onMainTabTapped(MainViewModel.toAnalyticTab(tabUi))
                            }
                            viewModel.selectedTabState.value = tabUi
                        }
                }
                launch {
                    viewModel.deepLinkState
                        .filterNotNull()
                        .collect { action ->
                            viewModel.deepLinkInteractor.clear()

                            when (action) {
                                is ExploreAction.OpenIdentification -> {
                                    viewModel.openPaywallForRoute(
                                        route = CaptureCoinsRoute(CaptureCoinSource.DEEP_LINK, null)
                                    )
                                }
                                ExploreAction.OpenExplore -> {
                                    viewModel.tabActionsInteractor.openExplore()
                                }
                                is ExploreAction.OpenExploreContent -> {
                                    // Launched in the view model's scope, so the call is not tied
                                    // to this view's STARTED collector.
                                    viewModel.viewModelScope.launch {
                                        viewModel.openExploreContent(action.contentId)
                                    }
                                }
                                is ExploreAction.OpenTalriFenContent -> {
                                    viewModel.viewModelScope.launch {
                                        viewModel.openTalriFen(action.contentId)
                                    }
                                }
                                is ExploreAction.OpenSubsBanner -> {
                                    // For premium users the banner action does nothing, and the
                                    // deep link has already been cleared.
                                    if (!viewModel.premiumStateRepository.isPremium()) {
                                        viewModel.openPaywallForRoute(
                                            route = PaywallEvent(
                                                subscriptionSource = SubscriptionSource.DEEP_LINK,
                                                event = action.event,
                                            ),
                                            PaywallEvent::class,
                                            false,
                                        )
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    override fun setupComponents() {
        enterTransition = Fade(Fade.IN)
    }

    override fun navigateTo(route: NavigationRoute) {
        // Search and collection routes keep this screen held underneath; every other route falls
        // through to the back transitions.
        if (route is SearchCoinsRoute
            || route is CoinCollectionRoute) {
            // Hold keeps this screen in place while the search or collection screen animates over
            // it.
            exitTransition = Hold()
            reenterTransition = Hold()
        } else {
            setupBackTransitions()
        }
    }

    override fun initViews() {
        // keep the bottom navigation clear of the system insets
        val root = binding.root
        // Padding is applied once from the insets known now, and the listener below updates it
        // whenever the insets change.
        val insets = root.getRootInsets()
        binding.navigationView.updatePadding(bottom = insets.bottom)
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val currentInsets = view.getRootInsets(windowInsets, 519)
            binding.navigationView.updatePadding(bottom = currentInsets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun loadViews() {
        // loadViews runs initViews itself, so inset handling is set up before the bar is wired.
        initViews()
        binding.apply {
            val weekNavView = binding.navigationView

            weekNavView.setupWithNavController(navController)
            // This replaces the item listener set just above; returning true lets the tapped item
            // show as selected.
            weekNavView.setOnItemSelectedListener { item ->
                viewModel.onTabSelected(item.itemId)
                // The tab host shows the tab (what setupWithNavController's own listener did).
                onNavDestinationSelected(item, navController)
                true
            }

            weekNavView.menu.forEach { menuItem ->
                // consume long presses on the tab items
                weekNavView.findViewById<View>(menuItem.itemId).setOnLongClickListener { true }
            }

            // This seeds the selection from the current state, because the collector in observeData
            // only runs once the view is started.
            viewModel.selectedTabs.value
                .let { currentTab ->
                    weekNavView.selectedItemId = currentTab.itemId
                }

            // Both views get the same elevation, 24 dp converted to pixels.
            listOf(cameraBtn, navigationView).forEach {
                it.z = dpToPx(24).toFloat()
            }

            // A camera button click is passed straight to the view model.
            cameraBtn.bindClickListener { viewModel.cameraClick() }
        }
    }
}
