/*
 * Runs the coin search screen, showing popular coin groups while idle and a paged result list once
 * the header state switches to results, with a floating subscription banner on top. The base
 * fragment's setup hooks wire views, insets, transitions and a filters result listener, and
 * setupData collects view-model flows only while the view lifecycle is STARTED. Typed text goes to
 * viewModel.searchQuery, and viewModel.searchInput is written back to the field only when it
 * differs. Paging load errors are stored in viewModel.errorState, and each error from errorEvent
 * is shown in a dialog and then kept as previousError.
 */
package coin.identifier.features.search.ui

import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import coin.identifier.features.search.ui.adapter.SearchCoinsPagingAdapter
import coin.identifier.features.search.ui.adapter.SearchCoinsPopularGroupsAdapter
import coin.identifier.features.search.ui.databinding.FragmentSearchCoinsBinding
import coin.identifier.features.search.ui.KeyboardInsetListener
import common.autoCleared
import dialog.ErrorDialogFragment
import app.util.getActivityWidth
import viewext.hideKeyboard
import extensions.navigateUp
import app.navigation2.applyForwardTransitions
import filters.FiltersData
import filters.FiltersDataType
import keyboard.KeyboardAnimationCallback
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import loadstate.errorOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import coin.identifier.core.navigation.route.subscription.SubscriptionSource
import state.ErrorState
import statusbar.SharedViewModel
import statusbar.StatusBarHost
import subscription.SubscriptionBannerCallbacks
import subscription.SubscriptionViewModel
import viewext.setMargins
import viewext.bindText
import viewext.moveCursorToEnd
import viewext.setOnEditorAction
import viewext.getRootInsets
import kotlin.math.max

class SearchCoinsFragment : BaseFragment<SearchViewModel>(R.layout.fragment_search_coins),
    StatusBarHost,
    SubscriptionBannerCallbacks {
    /**
     * Resolved lazily on first access. It reads SearchCoinArgs from the arguments under the
     * "SearchCoinArgs" key, using the class-typed getParcelable on API 33 and newer and the older
     * generic overload below it. requireArguments throws if the fragment was created without
     * arguments.
     */
    override val viewModel: SearchViewModel by viewModel {
        val args = requireArguments()
        parametersOf(
            if (Build.VERSION.SDK_INT >= 33) {
                args.getParcelable("SearchCoinArgs", SearchCoinArgs::class.java)
            } else {
                args.getParcelable<SearchCoinArgs>("SearchCoinArgs")
            }
        )
    }

    /**
     * The SEARCH source is passed so the subscription view model knows which screen opened it.
     */
    override val subscriptionViewModelHolder: SubscriptionViewModel by viewModel {
        parametersOf(SubscriptionSource.SEARCH)
    }

    override val statusBarViewModel: SharedViewModel by viewModel()


    /**
     * Bound from the fragment view, so it is only usable between view creation and onDestroyView.
     */
    val binding by viewBinding(FragmentSearchCoinsBinding::bind)

    /**
     * Popular-group clicks go to a listener that is handed this fragment.
     */
    private val coinsPopularGroupsAdapter by autoCleared {
        SearchCoinsPopularGroupsAdapter(PopularGroupsClickListener(this))
    }
    /**
     * Result clicks go straight to the search view model through the listener.
     */
    val searchCoinsAdapter by autoCleared {
        SearchCoinsPagingAdapter(SearchResultClickListener(viewModel))
    }


    /**
     * Scroll listeners, including the KeyboardInsetListener instances added in setupViews, are
     * removed before super while the binding can still be read.
     */
    override fun onDestroyView() {
        binding.apply {
            popularGroupsList.clearOnScrollListeners()
            searchResultsList.clearOnScrollListeners()
        }
        super.onDestroyView()
    }

    override fun setupData() {
        super.setupData()
        bindSubscriptionBannerState(binding.floatingSubscriptionBanner)
        // Every collector below is cancelled when the view drops below STARTED and is relaunched
        // on restart, so each flow is collected again from its current value.
        with(viewLifecycleOwner) {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch {
                        viewModel
                            .searchPopular
                            .collect(coinsPopularGroupsAdapter::submitList)
                    }
                    launch {
                        viewModel.searchInput.collect { input ->
                            if (input != binding.searchInput.text?.toString().orEmpty()) {
                                binding.searchInput.setText(input)
                                binding.searchInput.moveCursorToEnd()
                            }
                        }
                    }
                    launch {
                        viewModel.scrollResetEvent.collect {
                            binding.searchResultsList.scrollToPosition(0)
                        }
                    }
                    launch {
                        // Popular shows the groups and hides the results, both progress indicators
                        // and the empty text, with no header elevation. Results leaves both
                        // progress indicators to the load-state collector, and shows the empty
                        // text only when count is 0.
                        viewModel.headerState.collect { state ->
                            binding.apply {
                                searchHeader.bindText(state.title)

                                when (state) {
                                    is HeaderState.Popular -> {
                                        popularGroupsList.isVisible = true
                                        searchResultsList.isVisible = false
                                        progressIndicator.root.isVisible = false
                                        loadMoreProgressIndicator.isVisible = false
                                        noSearchResultsText.isVisible = false
                                        topContainer.elevation = 0f
                                    }

                                    is HeaderState.Results -> {
                                        popularGroupsList.isVisible = false
                                        searchResultsList.isVisible = true
                                        noSearchResultsText.isVisible = state.count == 0
                                        topContainer.elevation =
                                            resources.getDimension(R.dimen.title_bar_elevation)
                                    }
                                }
                            }
                        }
                    }
                    launch {
                        viewModel
                            .pagingData
                            .collect(searchCoinsAdapter::submitData)
                    }
                    launch {
                        searchCoinsAdapter
                            .loadStateFlow
                            .collect { loadStates ->
                                binding.apply {
                                    // A refresh in progress shows the full-screen indicator, and
                                    // an append in progress shows the bottom one. Both can be
                                    // visible at the same time.
                                    progressIndicator.root.isVisible =
                                        loadStates.refresh is LoadState.Loading
                                    loadMoreProgressIndicator.isVisible =
                                        loadStates.append is LoadState.Loading
                                }

                                // errorOf yields an error from the load states or null. The error
                                // is stored only if it differs from previousError, so a failure
                                // that was already shown is not stored again while the load states
                                // keep reporting it; previousError itself is carried over
                                // unchanged.
                                loadStates.errorOf()?.let { currentError ->
                                    val errorState = viewModel.errorState
                                    if (currentError != errorState.value.previousError) {
                                        errorState.update {
                                            ErrorState(error = currentError, previousError = it.previousError)
                                        }
                                    }
                                }
                            }
                    }

                    launch {
                        // Only the error is kept, and null errors are dropped, so no dialog opens
                        // for an empty state.
                        viewModel.errorEvent
                            .map { it.error }
                            .filterNotNull()
                            .collect { errorException ->
                                ErrorDialogFragment.show(childFragmentManager, errorException, true)
                                // Keep the shown error so the same load error is not reported again
                                viewModel.errorState.update {
                                    ErrorState(error = null, previousError = it.error)
                                }
                            }
                    }
                }
            }
        }
    }

    override fun setupTransitions() {
        // Full page uses a container transform as the shared-element enter transition, while
        // bottom sheet uses the forward transitions helper instead.
        when (viewModel.uiState.mode) {
            UiMode.FULL_PAGE -> {
                sharedElementEnterTransition = com.google.android.material.transition.MaterialContainerTransform()
            }

            UiMode.BOTTOM_SHEET -> {
                applyForwardTransitions()
            }
        }
    }

    /**
     * Only the action to the popular group screen is handled specially: Hold keeps this screen in
     * place on exit and re-enter while the other screen animates. Any other destination id just
     * navigates up.
     */
    override fun onNavigate(destination: Int) {
        when (destination) {

            R.id.action_searchCoinsFragment_to_popularCoinsGroupFragment -> {
                exitTransition = com.google.android.material.transition.Hold()
                reenterTransition = com.google.android.material.transition.Hold()
            }

            else -> {
                navigateUp()
            }
        }
    }

    /**
     * Listens on the parent fragment manager under the FiltersDataType key, tied to this
     * fragment's lifecycle. On OK, a nested bundle under BUNDLE_KEY_DATA must hold a FiltersData
     * under that same key. Any other value throws IllegalAccessException, a missing nested bundle
     * is ignored, and an unknown or missing status does nothing.
     */
    override fun setupFragmentResultListener() {
        val resultDataKey = FiltersDataType

        parentFragmentManager.setFragmentResultListener(
            resultDataKey.key,
            this,
        ) { _, bundle ->
            when (bundle.getString(BUNDLE_RESULT_STATUS)) {
                BUNDLE_RESULT_OK -> {
                    bundle.getBundle(BUNDLE_KEY_DATA)?.let { resultBundle ->
                        val data = resultBundle[BUNDLE_KEY_DATA]
                        if (data is FiltersData) {
                            viewModel.filters.value = data
                        } else {
                            throw IllegalAccessException("Wrong data type! ${resultDataKey.key} $data")
                        }
                    }
                }

                BUNDLE_RESULT_CANCEL -> {
                    // Don't apply any filters.
                }
            }

        }
    }

    /**
     * The bottom system inset becomes bottom padding on both lists and the banner, so their last
     * items can scroll above it, and a bottom margin on the load-more indicator. The insets are
     * returned as they came, so child views still receive them.
     */
    override fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val bottomInset = view.getRootInsets(windowInsets).bottom

            binding.run {
                popularGroupsList.setPadding(
                    popularGroupsList.paddingLeft,
                    popularGroupsList.paddingTop,
                    popularGroupsList.paddingRight,
                    bottomInset
                )
                searchResultsList.setPadding(
                    searchResultsList.paddingLeft,
                    searchResultsList.paddingTop,
                    searchResultsList.paddingRight,
                    bottomInset
                )
                floatingSubscriptionBanner.setPadding(
                    floatingSubscriptionBanner.paddingLeft,
                    floatingSubscriptionBanner.paddingTop,
                    floatingSubscriptionBanner.paddingRight,
                    bottomInset
                )

                loadMoreProgressIndicator.setMargins(bottom = bottomInset)
            }
            windowInsets
        }
    }

    override fun setupViews() {
        setupWindowInsets()

        binding.run {
            // The enter transition waits until the popular list is about to draw, so the shared
            // element has laid-out views to animate into.
            postponeEnterTransition()
            popularGroupsList.doOnPreDraw {
                startPostponedEnterTransition()
            }

            // In full page the title bar is hidden and the field's start icon acts as a tinted
            // back arrow. In bottom sheet the title bar handles back, and the start icon becomes a
            // plain search glyph.
            when (viewModel.uiState.mode) {
                UiMode.FULL_PAGE -> {
                    titleBarView.isGone = true

                    searchInputLayout.setStartIconTintList(
                        ColorStateList.valueOf(
                            root.context.getColor(R.color.toolbar_arrow)
                        )
                    )
                    searchInputLayout.setStartIconOnClickListener { navigateUp() }
                }
                UiMode.BOTTOM_SHEET -> {
                    titleBarView.isVisible = true
                    titleBarView.setOnBackClickListener { navigateUp() }
                    searchInputLayout.setStartIconDrawable(R.drawable.ic_search)
                    searchInputLayout.setStartIconTintList(
                        ColorStateList.valueOf(
                            root.context.getColor(R.color.text_dark_brown)
                        )
                    )
                }
            }

            // Clearing the text goes through the TextWatcher, which hides this icon and sets an
            // empty query.
            searchInputLayout.setEndIconOnClickListener {
                searchInput.setText("")
            }

            // Sets the initial clear-icon state from any text already in the field, because the
            // watcher reacts only to later changes.
            searchInput.text.also {
                searchInputLayout.isEndIconVisible = !it.isNullOrEmpty()
            }

            searchInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // A null sequence becomes "", so an empty query is sent rather than null.
                    val query = s?.toString().orEmpty()
                    searchInputLayout.isEndIconVisible = query.isNotEmpty()
                    viewModel.searchQuery.value = query
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // The search key only hides the keyboard, because every text change has already
            // updated the query.
            searchInput.setOnEditorAction(EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
            }

            searchInput.setOnFocusChangeListener { view, hasFocus ->
                handleFocusChange(view, hasFocus)
            }

            filtersBtn.setOnClickListener { navigateToFilters() }

            // Scrolling either list closes the keyboard through KeyboardInsetListener.
            popularGroupsList.addOnScrollListener(KeyboardInsetListener { searchInput.hideKeyboard() })

            // The grid manager receives the activity width and the default popular-group width in
            // pixels.
            popularGroupsList.layoutManager = FlexibleGridLayoutManager(
                requireContext(),
                getActivityWidth(),
                resources.getDimensionPixelSize(R.dimen.popular_coin_group_default_width),
            )
            popularGroupsList.adapter = coinsPopularGroupsAdapter

            searchResultsList.addOnScrollListener(KeyboardInsetListener { searchInput.hideKeyboard() })
            searchResultsList.adapter = searchCoinsAdapter

            bindSubscriptionBannerView(floatingSubscriptionBanner)
            floatingSubscriptionBanner.cardView
                .setOnClickListener { openSubscription() }

            // Called after the banner view is bound.
            subscriptionViewModelHolder.load()

            // Moves the keyboard guideline and the load-more indicator along with the keyboard
            ViewCompat.setWindowInsetsAnimationCallback(root, KeyboardAnimationCallback { keyboardHeight ->
                keyboardGuideline.setGuidelineEnd(keyboardHeight)
                // The larger of the keyboard height and the root bottom inset keeps the indicator
                // above whichever is taller. With the keyboard closed (0) and a 48 px inset the
                // margin is 48, and with a 300 px keyboard it is 300.
                loadMoreProgressIndicator.setMargins(
                    bottom = max(
                        keyboardHeight,
                        root.getRootInsets().bottom
                    )
                )
            })
        }
    }

    /**
     * These are the status key, status values and data key read by the filters result listener
     * above.
     */
    companion object {
        const val BUNDLE_RESULT_STATUS = "key_status"
        const val BUNDLE_RESULT_OK = "result_ok"
        const val BUNDLE_RESULT_CANCEL = "result_cancel"

        const val BUNDLE_KEY_DATA = "key_data_bundle"
    }

}
