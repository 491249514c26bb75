/*
 * Shows one popular coin group as a paged list under a collapsing header, with a floating
 * subscription banner at the bottom. loadViews builds the header, banner and list. The view
 * model's paging flow feeds the adapter, and the adapter's load states drive both progress
 * indicators. Load errors go through the view model's mutable error state: a new error is stored
 * as the current throwable, a collector shows a dialog for it, and the error then moves to the
 * previous slot so the same error is not raised again. Window insets are applied once during setup
 * and again on every later inset change.
 */
package app.search.popular

import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import base.BaseFragment
import app.requestkey.NavigationRoute
import navigation.route.CoinInfoRoute
import app.search.ui.SearchErrorUi
import search.ui.SearchCoinInfoAdapter as SearchCoinsPagingAdapter
import app.search.databinding.FragmentPopularCoinsGroupBinding
import app.search.ui.SearchCoinInfoUi
import app.search.ui.SearchErrorUi as SearchErrorState
import app.subscription.banner.FloatingBannerBehaviour
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import app.navigation2.TransitionHelper
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import app.dialog.ErrorDialogFragment
import com.google.android.material.transition.MaterialContainerTransform as SharedElementTransform
import viewext.getRootInsets
import app.search.paging.errorOrNull
import viewext.setupNavigation
import viewext.setScrimTriggerHeight
import viewext.setMargins
import app.ui2.lifecycleAdapterDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.coin_info.CoinInfoSource
import coin.identifier.core.navigation.route.search.CoinPopularGroup
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.features.search.ui.CoinPopularGroupUi
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

// Window inset types the screen pads its views for.
private const val INSET_TYPES = 519

class PopularCoinsGroupFragment : BaseFragment<PopularCoinsGroupViewModel>(
    R.layout.fragment_popular_coins_group
), FloatingBannerBehaviour, ClickHost {

    private val binding by viewBinding(FragmentPopularCoinsGroupBinding::bind)
    override val viewModel: PopularCoinsGroupViewModel by viewModel()
    /**
     * The banner view model is created with SubscriptionSource.SEARCH as its parameter.
     */
    override val subscriptionBannerViewModel: FloatingSubscriptionBannerViewModel by viewModel(
        parameters = { parametersOf(SubscriptionSource.SEARCH) }
    )
    override val settingsViewModel: SettingsViewModel by viewModel()

    /**
     * A click on any list row is passed to onCoinClicked.
     */
    private val searchCoinsAdapter by lifecycleAdapterDelegate {
        SearchCoinsPagingAdapter(
            onItemClicked = ::onCoinClicked
        )
    }

    /**
     * Opens coin info for the tapped row and passes the screen's collectionId as
     * collectionIdToAdd. coinInCollectionLocalId is always null here.
     */
    private fun onCoinClicked(item: SearchCoinInfoUi) {
        viewModel.navigate(CoinInfoRoute(
            source = CoinInfoSource.SEARCH,
            coinServerObjectId = item.serverObjectId,
            collectionIdToAdd = viewModel.state.collectionId,
            coinInCollectionLocalId = null,
        ))
    }

    override fun setupComponents() {
        // The container transform plays against the root view, whose transitionName is set to the
        // group name in loadViews.
        sharedElementEnterTransition = SharedElementTransform()
    }

    override fun observeData() {
        super.observeData()

        val banner = binding.floatingSubscriptionBanner
        collectStateFlows(banner)

        viewLifecycleOwner.lifecycleScope.launch {
            // The collectors stop when the view drops below STARTED and restart on the next start,
            // so pagingFlow is collected again after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pagingFlow.collect {
                        searchCoinsAdapter.submitData(it)
                    }
                }

                launch {
                    searchCoinsAdapter.loadStateFlow.collect {
                        // A refresh that is loading shows the full-screen progress view, and an
                        // append that is loading shows the bottom indicator. For example, if
                        // refresh is NotLoading and append is Loading, only the bottom indicator
                        // is visible.
                        binding.progressView.isVisible = it.refresh is LoadState.Loading
                        binding.loadMoreProgressIndicator.isVisible = it.append is LoadState.Loading

                        it.errorOrNull()?.let { error ->
                            val errorState = viewModel.mutableErrorState
                            // The same error is not shown twice in a row
                            if (error != errorState.value.previousThrowable) {
                                // The new state is (error, previous). For example, if error E was
                                // already shown, the state is (null, E), so a later load state
                                // that carries E again fails the check above and does not open a
                                // second dialog.
                                errorState.update { state ->
                                    SearchErrorState(error, state.previousThrowable)
                                }
                            }
                        }
                    }
                }

                launch {
                    viewModel.errorState
                        .map { it.throwable }
                        .filterNotNull()
                        .collect { error ->
                            childFragmentManager.let {
                                // The dialog goes into the child fragment manager. It receives the
                                // name of the ErrorMessageUi built from the throwable, and it can
                                // be cancelled.
                                ErrorDialogFragment()
                                    .apply {
                                        arguments = bundleOf(
                                            "ErrorMessage" to ErrorMessageUi.fromThrowable(error).name,
                                            "ErrorMessageCancelable" to true
                                        )
                                    }
                                    .show(it, "ErrorDialogFragment")
                            }
                            // Moves the shown throwable into the previous slot and clears the
                            // current one. filterNotNull then drops the null, so the dialog does
                            // not reopen, and the check in the load-state collector blocks the
                            // same error.
                            viewModel.mutableErrorState.update { state ->
                                SearchErrorState(null, state.throwable)
                            }
                        }
                }
            }
        }
    }

    override fun initViews() {
        binding.run {
            // Pads the views with the insets the root already has. The listener below applies the
            // same padding again whenever the insets change.
            val insets = root.getRootInsets(typeMask = INSET_TYPES)
            collapsingLayout.updatePadding(top = insets.top)
            collapsingToolbarLayout.setScrimTriggerHeight(toolbar.height, insets.top)
            toolbar.setMargins(top = insets.top)
            coinsList.updatePadding(bottom = insets.bottom)
            floatingSubscriptionBanner.updatePadding(bottom = insets.bottom)

            // Returns windowInsets unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                val systemInsets = view.getRootInsets(windowInsets, INSET_TYPES)
                collapsingLayout.updatePadding(top = systemInsets.top)
                collapsingToolbarLayout.setScrimTriggerHeight(toolbar.height, systemInsets.top)
                toolbar.setMargins(top = systemInsets.top)
                coinsList.updatePadding(bottom = systemInsets.bottom)
                floatingSubscriptionBanner.updatePadding(bottom = systemInsets.bottom)
                windowInsets
            }
        }
    }

    /**
     * Applies forward transitions to this fragment. The route itself is not read here.
     */
    override fun navigateTo(route: NavigationRoute) {
        TransitionHelper.applyForwardTransitions(this)
    }

    override fun loadViews() {
        initViews()

        // Matches the name that the shared-element transition uses to animate into this screen.
        binding.root.transitionName = viewModel.state.coinPopularGroup.name

        binding.toolbar.setupNavigation(
            this,
            onNavigationClicked = ::navigateBack
        )

        binding.appBar.addOnOffsetChangedListener(AppBarOffsetListener(binding))

        binding.run {
            // Maps the navigation group to its UI model. Each CoinPopularGroup value needs a
            // branch here, because the when is used as an expression.
            with(when (viewModel.state.coinPopularGroup) {
                CoinPopularGroup.COMMEMORATIVE_COINS -> CoinPopularGroupUi.COMMEMORATIVE_COINS
                CoinPopularGroup.DOLLAR_COINS -> CoinPopularGroupUi.DOLLAR_COINS
                CoinPopularGroup.MODERN_COINS -> CoinPopularGroupUi.MODERN_COINS
                CoinPopularGroup.PECULIAR_COINS -> CoinPopularGroupUi.PECULIAR_COINS
                CoinPopularGroup.PRECIOUS_COINS -> CoinPopularGroupUi.PRECIOUS_COINS
                CoinPopularGroup.TOKENS -> CoinPopularGroupUi.TOKENS
            }) {
                // The expanded title and the collapsed toolbar title show the same string.
                titleText.setText(nameRes)
                toolbar.setTitle(nameRes)
                imageView.setImageResource(coinImageBigRes)
                collapsingLayout.setBackgroundResource(bgColorRes)
            }
        }

        val banner = binding.floatingSubscriptionBanner
        bindDismissListener(banner)
        banner.cardView.bindClickListener {
            subscriptionBannerViewModel.openSubscription()
        }
        // Runs on every call to loadViews, not only the first time the fragment is created.
        subscriptionBannerViewModel.onScreenOpened()

        binding.coinsList.adapter = searchCoinsAdapter

        // Before the first layout, toolbar.height can still be 0. This recomputes the scrim
        // trigger once the toolbar has been measured, using the one-argument form that takes no
        // inset.
        OneShotPreDrawListener.add(binding.root) {
            binding.collapsingToolbarLayout.setScrimTriggerHeight(binding.toolbar.height)
        }
    }
}
