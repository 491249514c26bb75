/*
 * Runs the coin search filter screen, with countries, a year range, compositions, shapes and
 * edges, plus a button that starts the search. The view model's stateFlow fills every list and the
 * year card. Taps on chips go through small function classes that rewrite the view model's
 * filtersFlow, and that produces new state. Results from the country and year picker screens come
 * back as fragment results and are written into the same filtersFlow. Separate collectors show the
 * match count on the bottom button and a progress indicator while a search is running.
 */
package search.filters

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import coin.identifier.features.search.ui.R
import coin.identifier.features.search.ui.databinding.FragmentSearchCoinFiltersBinding
import ui.filters.adapters.CompositionFilterAdapter as SearchFiltersCompositionsAdapter
import ui.filters.adapters.CountryFilterAdapter as SearchFiltersCountriesAdapter
import ui.filters.adapters.EdgeFilterAdapter as SearchFiltersEdgeAdapter
import ui.filters.adapters.ShapeFilterAdapter as SearchFiltersShapesAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import app.country.selection.CountryResultKey
import app.country.selection.SelectCountryFiltersResult
import app.ui2.lifecycleAdapterDelegate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import app.requestkey.NavigationRoute
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.navigation3.UiText
import app.util.dpToPx
import utils.activityWidth
import app.navigation2.applyBackTransitions
import app.navigation2.applyForwardTransitions
import utils.formattedUiText
import viewext.bindText
import viewext.getRootInsets
import filter.year.ui.CoinYearFilterUi
import filter.year.ui.SelectYearFilterOption

internal class SearchCoinFiltersFragment :
    BaseFragment<SearchCoinFiltersViewModel>(R.layout.fragment_search_coin_filters), KoinComponent {

    /**
     * Resolved through Koin, so it is the same view model the adapters and the function classes
     * below write to.
     */
    override val viewModel: SearchCoinFiltersViewModel by viewModel()

    private val binding: FragmentSearchCoinFiltersBinding by viewBinding(FragmentSearchCoinFiltersBinding::bind)

    /**
     * The country adapter gets a Koin-resolved dependency and a remover, so tapping a country chip
     * drops that country from the filters.
     */
    private val countryFiltersAdapter: SearchFiltersCountriesAdapter by lifecycleAdapterDelegate {
        SearchFiltersCountriesAdapter(
            get(), CountryFilterRemover(viewModel),
        )
    }

    /**
     * A click on a composition, shape or edge chip flips its membership in the matching set in
     * filtersFlow; the adapters never change state themselves.
     */
    private val compositionFiltersAdapter: SearchFiltersCompositionsAdapter by lifecycleAdapterDelegate {
        SearchFiltersCompositionsAdapter(
            onItemClicked = CompositionFilterToggle(viewModel),
        )
    }

    private val shapeFiltersAdapter: SearchFiltersShapesAdapter by lifecycleAdapterDelegate {
        SearchFiltersShapesAdapter(
            onItemClicked = ShapeFilterToggle(viewModel),
        )
    }

    private val edgeFiltersAdapter: SearchFiltersEdgeAdapter by lifecycleAdapterDelegate {
        SearchFiltersEdgeAdapter(
            onItemClicked = EdgeFilterToggle(viewModel),
        )
    }

    override fun observeData() {
        super.observeData()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED: it is cancelled on stop and
            // restarted on start, so no updates reach views that are not shown.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own coroutine because collect suspends for as long as the
                // flow lives, so one collector would block the next.
                launch {
                    viewModel.stateFlow.collect { state ->
                        countryFiltersAdapter.submitList(state.countries)
                        compositionFiltersAdapter.submitList(state.compositions)
                        shapeFiltersAdapter.submitList(state.shapes)
                        edgeFiltersAdapter.submitList(state.edges)

                        val yearFrom = state.year.from
                        val yearTo = state.year.to
                        val selectedYearVisible = yearFrom != null || yearTo != null
                        binding.includedLayout.yearCard.isVisible = selectedYearVisible
                        // Equal bounds give one year, for example 1999 and 1999 give "1999".
                        // Otherwise a missing side is left blank: 2000 and 2010 give "2000-2010",
                        // and 2000 and null give "2000-".
                        binding.includedLayout.yearText.text = if (yearFrom == yearTo) {
                            "$yearFrom"
                        } else {
                            "${yearFrom ?: ""}-${yearTo ?: ""}"
                        }

                        // The title bar's main action resets the filters, so it is enabled only
                        // when at least one filter is active: a country, either year bound, or any
                        // selected composition, shape or edge.
                        binding.titleBar.getMainActionView()?.isEnabled =
                            state.countries.isNotEmpty() ||
                                    yearFrom != null ||
                                    yearTo != null ||
                                    state.compositions.any { it.selected } ||
                                    state.shapes.any { it.selected } ||
                                    state.edges.any { it.selected }
                    }
                }

                launch {
                    viewModel.searchResultsCount.collect { count ->
                        binding.showMatchesBtn.apply {
                            // A null count, meaning not yet known, keeps the button usable. A
                            // count of 0 disables it, and 5 enables it.
                            isEnabled = count == null || count > 0
                            // A null count and a zero count each show their own fixed string; any
                            // other count is formatted into a string resource.
                            bindText(
                                when (count) {
                                    null -> UiText.ResText(2131952355)
                                    0 -> UiText.ResText(2131952339)
                                    else -> formattedUiText(2131952356, count)
                                }
                            )
                        }
                    }
                }

                launch {
                    // INVISIBLE rather than GONE keeps the indicator's space, so the layout does
                    // not shift when searching starts or stops.
                    viewModel.searching.collect { searching ->
                        binding.searchProgress.visibility =
                            if (searching) View.VISIBLE else View.INVISIBLE
                    }
                }
            }
        }
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    override fun initViews() {
        val root = binding.root
        // 519 is the inset type mask applied to the bottom panel
        val rootInsets = root.getRootInsets(typeMask = 519)
        // Padding is applied once from the current insets, because the listener below fires only
        // when insets are dispatched.
        binding.bottomPanel.updatePadding(bottom = rootInsets.bottom)

        // Each time insets are dispatched, the bottom panel's bottom padding is updated so the
        // button stays above the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val navBarInsets = view.getRootInsets(windowInsets, 519)

            binding.bottomPanel.updatePadding(bottom = navBarInsets.bottom)

            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun loadViews() {
        // Inset handling is set up before the click listeners and the lists are bound.
        initViews()

        binding.apply {
            // The back button goes through the activity's dispatcher, so any registered back
            // callbacks still run.
            titleBar.setOnBackClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // The view model resets all filters, and the new state flows back through the
            // collector in observeData.
            titleBar.getMainActionView()?.setOnClickListener { viewModel.onResetFilters() }

            includedLayout.apply {
                // The chosen countries come back through the fragment result listener registered
                // in setupListeners.
                countriesContainer.setOnClickListener { Navigator.navigateToCountryFilters(this@SearchCoinFiltersFragment) }

                countriesList.let { rv ->
                    rv.layoutManager = FlexboxLayoutManager(requireContext())

                    rv.adapter = countryFiltersAdapter
                }

                yearContainer.setOnClickListener { Navigator.navigateToYearFilter(this@SearchCoinFiltersFragment) }
                // This clears only the year range and leaves the other filters alone.
                yearResetButton.setOnClickListener { viewModel.onResetYear() }

                compositionsList.let { rv ->
                    rv.adapter = compositionFiltersAdapter
                }

                shapesList.apply {
                    // The shape grid's layout manager is sized from the activity width and the
                    // list's start padding.
                    layoutManager = FlexibleGridLayoutManager(
                        requireContext(),
                        activityWidth,
                        paddingStart,
                        dpToPx(84).roundToInt(),
                        4,
                    )

                    adapter = shapeFiltersAdapter
                }

                edgesList.let { rv ->
                    rv.adapter = edgeFiltersAdapter
                }
            }

            // Starts the filtered search; the searching and result count flows then update the
            // progress indicator and the button.
            showMatchesBtn.setOnClickListener { viewModel.onFilter() }
        }
    }

    override fun setupListeners() {
        // Registered with this fragment as lifecycle owner, so a result is delivered only while
        // the fragment is at least STARTED.
        parentFragmentManager.setFragmentResultListener(CountryResultKey.requestKey, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    // The result sits in a nested bundle that uses the same key as its own entry.
                    // If the nested bundle is missing, or the status is "result_cancel" or
                    // anything else, the filters are left unchanged.
                    bundle.getBundle("key_data_bundle")
                        ?.let { dataBundle ->
                            val result = dataBundle.get("key_data_bundle")
                            // A payload of any other type throws instead of being ignored.
                            if (result !is SelectCountryFiltersResult) {
                                throw IllegalAccessException("Wrong data type! ${CountryResultKey.requestKey} $result")
                            }
                            // The selected countries replace the current list entirely.
                            viewModel.filtersFlow.update { it.copy(countries = result.countries) }
                        }
                }

                "result_cancel" -> {}
            }
        }

        // This works like the country listener, but its payload is a year range that replaces the
        // whole year filter.
        parentFragmentManager.setFragmentResultListener(SelectYearFilterOption.INSTANCE.requestKey, this) { _, bundle ->
            when (bundle.getString("key_status")) {
                "result_ok" -> {
                    bundle.getBundle("key_data_bundle")
                        ?.let { dataBundle ->
                            val result = dataBundle.get("key_data_bundle")
                            if (result !is CoinYearFilterUi) {
                                throw IllegalAccessException("Wrong data type! ${SelectYearFilterOption.INSTANCE.requestKey} $result")
                            }
                            viewModel.filtersFlow.update { it.copy(year = result) }
                        }
                }

                "result_cancel" -> {}
            }
        }
    }

    /**
     * The route argument is not used; only the back transitions are applied.
     */
    override fun navigateTo(args: NavigationRoute) {
        applyBackTransitions()
    }

    /**
     * This is a function object, so the adapter can call it like a lambda.
     */
    private class CountryFilterRemover(
        private val viewModel: SearchCoinFiltersViewModel,
    ) : (CountryFilterUi) -> Unit {
        override fun invoke(country: CountryFilterUi) {
            // update may run its lambda more than once if filtersFlow changes at the same time, so
            // the lambda builds a copy instead of changing the current list.
            viewModel.filtersFlow.update { filters ->
                filters.copy(
                    countries = ArrayList(filters.countries).apply {
                        // Only the first entry equal to the tapped country's name is removed. If
                        // there is no such entry, the copy matches the old list.
                        remove(country.name)
                    },
                )
            }
        }
    }

    private class CompositionFilterToggle(
        private val viewModel: SearchCoinFiltersViewModel,
    ) : (CompositionFilterSelectable) -> Unit {
        override fun invoke(composition: CompositionFilterSelectable) {
            // The set is copied so the current state is never changed in place, which keeps the
            // retried update lambda free of side effects.
            viewModel.filtersFlow.update { filters ->
                filters.copy(
                    compositions = HashSet(filters.compositions).apply {
                        // The chip's current selection decides the direction: a selected chip is
                        // removed and an unselected one is added. Because it is a set, adding
                        // twice has no extra effect.
                        if (composition.selected) {
                            remove(composition.composition)
                        } else {
                            add(composition.composition)
                        }
                    }
                )
            }
        }
    }

    /**
     * This uses the same copy-and-toggle pattern as the composition toggle, but on the shapes set.
     */
    private class ShapeFilterToggle(
        private val viewModel: SearchCoinFiltersViewModel,
    ) : (ShapeFilterSelectable) -> Unit {
        override fun invoke(filter: ShapeFilterSelectable) {
            viewModel.filtersFlow.update { filters ->
                filters.copy(
                    shapes = HashSet(filters.shapes).apply {
                        if (filter.selected) {
                            remove(filter.shape)
                        } else {
                            add(filter.shape)
                        }
                    }
                )
            }
        }
    }

    /**
     * This uses the same copy-and-toggle pattern, but on the edges set.
     */
    private class EdgeFilterToggle(
        private val viewModel: SearchCoinFiltersViewModel,
    ) : (EdgeFilterSelectable) -> Unit {
        override fun invoke(filter: EdgeFilterSelectable) {
            viewModel.filtersFlow.update { filters ->
                filters.copy(
                    edges = HashSet(filters.edges).apply {
                        if (filter.selected) {
                            remove(filter.edge)
                        } else {
                            add(filter.edge)
                        }
                    }
                )
            }
        }
    }
}
