/*
 * Drives a coin search screen by wiring a text field, a grid of popular groups, a paged results
 * list and a floating subscription banner to their view models, then reflecting the view model
 * flows back onto the views. loadViews installs the listeners and adapters and pushes each text
 * change into viewModel.searchInput. observeData collects the view model flows while the view is
 * at least STARTED and switches which list and indicators are visible. Paging errors pass through
 * the shared errorState: the load-state collector records a new throwable, and the errorStateFlow
 * collector shows a dialog for it, then moves it into previousThrowable so it is not shown twice.
 */
package app.search.ui

import android.content.res.ColorStateList
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import app.dialog.ErrorDialogFragment
import base.BaseFragment
import viewext.bindText
import viewext.hideKeyboard
import viewext.getRootInsets
import viewext.moveCursorToEnd
import app.insets.openKeyboard
import viewext.setMargins
import viewext.setOnEditorAction
import searchroutes.SearchCoinFiltersRoute as FiltersRoute
import app.requestkey.NavigationRoute
import app.navigation2.applyBackTransitions
import app.navigation2.applyForwardTransitions
import app.util.getActivityWidth
import app.insets.ImeHeightAnimationListener
import app.search.paging.errorOrNull
import search.ui.SearchCoinInfoAdapter as SearchCoinsPagingAdapter
import search.ui.CoinPopularGroupAdapter as SearchCoinsPopularGroupsAdapter
import app.search.ui.databinding.FragmentSearchCoinsBinding
import coin.identifier.core.navigation.route.subscription.SubscriptionSource as PaywallSource
import app.subscription.banner.FloatingBannerBehaviour
import app.subscription.banner.FloatingSubscriptionBannerViewModel
import app.ui.clicks.ClickHost
import app.ui.clicks.SettingsViewModel
import app.ui2.ScrollIdleListener
import app.ui2.lifecycleAdapterDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.search.SearchCoinSource
import coin.identifier.core.ui.model.ErrorMessageUi
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import com.google.android.material.transition.MaterialContainerTransform
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.google.android.material.transition.Hold
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchCoinsFragment :
    BaseFragment<SearchCoinsViewModel>(R.layout.fragment_search_coins),
    FloatingBannerBehaviour,
    ClickHost {

    override val viewModel: SearchCoinsViewModel by viewModel()
    /**
     * The banner view model is built with PaywallSource.SEARCH as its parameter and is exposed to
     * FloatingBannerBehaviour through subscriptionBannerViewModel.
     */
    private val bannerViewModel: FloatingSubscriptionBannerViewModel by viewModel(
        parameters = { parametersOf(PaywallSource.SEARCH) },
    )
    override val settingsViewModel: SettingsViewModel by viewModel()
    private val binding: FragmentSearchCoinsBinding by viewBinding(FragmentSearchCoinsBinding::bind)

    /**
     * Both adapters come from lifecycleAdapterDelegate, and their item clicks go straight to view
     * model handlers.
     */
    private val coinsPopularGroupsAdapter: SearchCoinsPopularGroupsAdapter by lifecycleAdapterDelegate {
        SearchCoinsPopularGroupsAdapter(viewModel::onPopularGroupClick)
    }

    private val searchCoinsAdapter: SearchCoinsPagingAdapter by lifecycleAdapterDelegate {
        SearchCoinsPagingAdapter(viewModel::onCoinClick)
    }

    override val subscriptionBannerViewModel: FloatingSubscriptionBannerViewModel
        get() = bannerViewModel

    /**
     * Removes the ScrollIdleListener instances that loadViews added, before the base class tears
     * down the view.
     */
    override fun onDestroyView() {
        with(binding) {
            popularGroupsList.clearOnScrollListeners()
            searchResultsList.clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun observeData() {
        super.observeData()
        val bannerBinding = binding.floatingSubscriptionBanner
        collectStateFlows(bannerBinding)

        viewLifecycleOwner.lifecycleScope.launch {
            // Each collector runs in its own child coroutine, so one suspended collect cannot hold
            // up the others. repeatOnLifecycle cancels all of them when the view drops below
            // STARTED and relaunches them when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.popularGroups.collect { groups ->
                        coinsPopularGroupsAdapter.submitList(groups)
                    }
                }
                launch {
                    viewModel.searchInputFlow.collect { query ->
                        // Updates the input only when the query differs from its current text
                        val currentText = binding.searchInput.text?.toString()
                        // Skipping equal text keeps setText from firing doOnTextChanged, which
                        // would write the same value back into viewModel.searchInput. A null text
                        // is compared as an empty string, so an empty query against a null field
                        // is a no-op.
                        if (query != (currentText ?: "")) {
                            binding.searchInput.setText(query)
                            binding.searchInput.moveCursorToEnd()
                        }
                    }
                }
                launch {
                    // Every new query emission resets the results list to its first item, so fresh
                    // results are not shown at the previous scroll offset.
                    viewModel.searchQueries.collect {
                        binding.searchResultsList.scrollToPosition(0)
                    }
                }
                launch {
                    viewModel.searchState.collect { state ->
                        with(binding) {
                            searchHeader.bindText(state.getSearchHeaderText())
                            when (state) {
                                is SearchCoinsUiState.EmptyQuery -> {
                                    popularGroupsList.isVisible = true
                                    searchResultsList.isVisible = false
                                    progressLayout.root.isVisible = false
                                    loadMoreProgressIndicator.isVisible = false
                                    noSearchResultsText.isVisible = false
                                    topContainer.elevation = 0f
                                    filtersBtnBadge.isVisible = false
                                }

                                is SearchCoinsUiState.SearchPagingData -> {
                                    popularGroupsList.isVisible = false
                                    searchResultsList.isVisible = true
                                    // "No results" shows only when totalCount is exactly 0. The
                                    // progress indicators are left to the load-state collector
                                    // below.
                                    noSearchResultsText.isVisible = state.totalCount == 0
                                    topContainer.elevation =
                                        resources.getDimension(R.dimen.search_top_bar_elevation)
                                    filtersBtnBadge.isVisible = state.hasFilters
                                }
                            }
                        }
                    }
                }
                launch {
                    viewModel.searchPagingDataResults.collect {
                        // submitData suspends while the adapter consumes the data, which is one
                        // reason this collector has its own launch.
                        searchCoinsAdapter.submitData(it)
                    }
                }
                launch {
                    searchCoinsAdapter.loadStateFlow.collect { loadStates ->
                        binding.progressLayout.root.isVisible = loadStates.refresh is LoadState.Loading
                        binding.loadMoreProgressIndicator.isVisible = loadStates.append is LoadState.Loading
                        val error = loadStates.errorOrNull()
                        if (error != null) {
                            // An error that was already shown is not reported again
                            val errorState = viewModel.errorState
                            // A throwable equal to the one last shown is dropped, and
                            // previousThrowable is carried over unchanged.
                            if (error != errorState.value.previousThrowable) {
                                errorState.update {
                                    SearchErrorUi(
                                        throwable = error,
                                        previousThrowable = it.previousThrowable,
                                    )
                                }
                            }
                        }
                    }
                }
                launch {
                    // Null throwables are filtered out, so a dialog opens only while an error is
                    // pending.
                    viewModel.errorStateFlow
                        .map { it.throwable }
                        .filterNotNull()
                        .collect { throwable ->
                            val dialog = ErrorDialogFragment()
                            dialog.arguments = bundleOf(
                                "ErrorMessage" to ErrorMessageUi.fromThrowable(throwable).name,
                                "ErrorMessageCancelable" to true,
                            )
                            dialog.show(childFragmentManager, "ErrorDialogFragment")
                            // Clearing throwable makes the next emission null, so it is filtered.
                            // Storing the throwable as previousThrowable stops the load-state
                            // collector from raising the same error again on later load-state
                            // emissions.
                            viewModel.errorState.update {
                                SearchErrorUi(
                                    throwable = null,
                                    previousThrowable = it.throwable,
                                )
                            }
                        }
                }
            }
        }
    }

    override fun setupComponents() {
        // The enter animation depends on the source: MAIN uses a container transform as the shared
        // element enter transition, and ADD_TO_COLLECTION uses the forward transitions.
        val source = viewModel.savedSearchState.source
        when (source) {
            SearchCoinSource.MAIN -> {
                sharedElementEnterTransition = MaterialContainerTransform()
            }

            SearchCoinSource.ADD_TO_COLLECTION -> applyForwardTransitions()
        }
    }

    override fun navigateTo(route: NavigationRoute) {
        // The filters route gets its own exit and reenter transitions. Returning early keeps
        // applyBackTransitions from overwriting them.
        if (route is FiltersRoute) {
            // Hold keeps this screen in place, without animating it, while the filters screen
            // animates over it and when it closes.
            exitTransition = Hold()
            reenterTransition = Hold()
            return
        }
        applyBackTransitions()
    }

    override fun initViews() {
        // Bottom system insets are applied as padding to the scrolling content
        val systemInsets = binding.root.getRootInsets(typeMask = 519)
        with(binding) {
            popularGroupsList.updatePadding(bottom = systemInsets.bottom)
            searchResultsList.updatePadding(bottom = systemInsets.bottom)
            floatingSubscriptionBanner.updatePadding(bottom = systemInsets.bottom)
            // The load-more indicator gets a bottom margin instead of padding, which lifts it
            // above the inset.
            loadMoreProgressIndicator.setMargins(bottom = systemInsets.bottom)

            // The listener reapplies the same bottom values on every inset change. It returns the
            // insets unchanged, so they are not consumed here.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                val insTypes = view.getRootInsets(insets, 519)
                binding.popularGroupsList.updatePadding(bottom = insTypes.bottom)
                binding.searchResultsList.updatePadding(bottom = insTypes.bottom)
                binding.floatingSubscriptionBanner.updatePadding(bottom = insTypes.bottom)
                binding.loadMoreProgressIndicator.setMargins(bottom = insTypes.bottom)
                insets
            }
        }
    }

    override fun loadViews() {
        // loadViews runs initViews itself before setting up listeners, so the inset setup always
        // happens first.
        initViews()
        with(binding) {
            // The enter transition waits until the popular groups grid is about to draw, so the
            // animation starts with its content laid out.
            postponeEnterTransition()
            popularGroupsList.doOnPreDraw { startPostponedEnterTransition() }

            val state = viewModel.savedSearchState
            when (state.source) {
                // ADD_TO_COLLECTION shows the title bar with its own back action and an arrow
                // start icon tinted onSurface. No start-icon click listener is set in this branch.
                SearchCoinSource.ADD_TO_COLLECTION -> {
                    titleBarView.isVisible = true
                    titleBarView.setOnBackClickListener {
                        viewModel.navigateBack()
                    }
                    searchLayout.setStartIconDrawable(R.drawable.ic_arrow_left_24dp)
                    searchLayout.setStartIconTintList(
                        ColorStateList.valueOf(root.context.getColor(R.color.onSurface)),
                    )
                }

                // MAIN hides the title bar and makes the primary-tinted start icon act as the back
                // button.
                SearchCoinSource.MAIN -> {
                    titleBarView.isGone = true
                    searchLayout.setStartIconTintList(
                        ColorStateList.valueOf(root.context.getColor(R.color.primary)),
                    )
                    searchLayout.setStartIconOnClickListener {
                        viewModel.navigateBack()
                    }
                }
            }

            searchLayout.setEndIconOnClickListener {
                searchInput.text?.clear()
            }
            // doOnTextChanged fires only on later changes, so the end icon visibility is first set
            // from the current text.
            searchLayout.isEndIconVisible = !searchInput.text?.toString().isNullOrEmpty()
            searchInput.doOnTextChanged { text, _, _, _ ->
                val searchQuery = text?.toString() ?: ""
                searchLayout.isEndIconVisible = searchQuery.isNotEmpty()
                // Every edit reaches the view model, including the clear from the end icon and
                // setText calls made by the searchInputFlow collector.
                viewModel.searchInput.value = searchQuery
            }
            // The search action only hides the keyboard, because the query was already sent on
            // each text change.
            searchInput.setOnEditorAction(EditorInfo.IME_ACTION_SEARCH) {
                hideKeyBoard()
            }
            // Gaining focus always opens the keyboard, and losing focus does nothing here.
            searchInput.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    view.openKeyboard()
                }
            }

            button.setOnClickListener {
                viewModel.onFiltersClick()
            }

            with(popularGroupsList) {
                addOnScrollListener(ScrollIdleListener { hideKeyBoard() })
                // The grid layout is sized against the activity width, with micro spacing between
                // items.
                layoutManager = FlexibleGridLayoutManager(
                    context = requireContext(),
                    maxWidth = getActivityWidth(),
                    spacing = this@SearchCoinsFragment.resources.getDimensionPixelSize(R.dimen.spacing_micro),
                )
                adapter = coinsPopularGroupsAdapter
            }

            // Scroll events on either list can hide the keyboard through the same
            // ScrollIdleListener callback.
            searchResultsList.addOnScrollListener(ScrollIdleListener { hideKeyBoard() })
            searchResultsList.adapter = searchCoinsAdapter

            bindDismissListener(floatingSubscriptionBanner)
            floatingSubscriptionBanner.cardView.setOnClickListener {
                bannerViewModel.openSubscription()
            }
            // onScreenOpened is reported each time loadViews runs for a new view.
            subscriptionBannerViewModel.onScreenOpened()
            ViewCompat.setWindowInsetsAnimationCallback(
                root,
                ImeHeightAnimationListener { heightPx ->
                    // The banner is hidden while the keyboard is shown
                    floatingSubscriptionBanner.isVisible = heightPx <= 0
                },
            )
        }
    }

    private fun hideKeyBoard() {
        // Hide keyboard if the search input is focused
        with(binding) {
            // hideKeyBoard does nothing unless the search input holds focus.
            if (searchInput.isFocused) {
                searchInput.hideKeyboard()
            }
        }
    }
}
