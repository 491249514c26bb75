/*
 * Drives the coin search filters screen. The view model is built from the fragment arguments, and
 * its three flows (filter UI state, match count and searching flag) are rendered only while the
 * view is at least started. Four list adapters send item clicks straight to view-model handlers,
 * and taps on the title bar and containers do the same. Country and year pickers reply through
 * fragment results, and their listeners write the picked value into the view model's `filters`
 * flow. The show-matches button and the back action both call `onBackPressed`.
 */
package coin.identifier.features.search.ui.filters

import android.os.Build
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.core.ui.recycler.FlexibleGridLayoutManager
import coin.identifier.features.search.ui.databinding.FragmentSearchCoinFiltersBinding
import coin.identifier.features.search.ui.filters.adapter.SearchFiltersCompositionsAdapter
import coin.identifier.features.search.ui.filters.adapter.SearchFiltersCountriesAdapter
import coin.identifier.features.search.ui.filters.adapter.SearchFiltersEdgeAdapter
import coin.identifier.features.search.ui.filters.adapter.SearchFiltersShapesAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import countrypicker.CountriesPickerContract
import countrypicker.PickedCountries
import delegates.fragmentLazy
import dimens.dp
import viewext.bindText
import viewext.getRootInsets
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import searchfilters.SearchCoinFilters
import searchfilters.SearchCoinFiltersViewModel
import text.TextSource
import utils.formattedText
import utils.pin
import utils.screenWidth
import utils.unpin
import yearpicker.YearInterval
import yearpicker.YearPickerContract

class SearchCoinFiltersFragment :
    BaseFragment<SearchCoinFiltersViewModel>(R.layout.fragment_search_coin_filters),
    KoinComponent {

    /**
     * Passes two positional parameters. The query falls back to an empty string, and the filters
     * are null when there are no arguments or no parcel under the key. On SDK 33 and up, the typed
     * `getParcelable` overload is used instead of the deprecated one.
     */
    override val viewModel by viewModel<SearchCoinFiltersViewModel> {
        val args = arguments
        parametersOf(
            args?.getString("SEARCH_QUERY").orEmpty(),
            args?.let { bundle ->
                if (Build.VERSION.SDK_INT >= 33) {
                    bundle.getParcelable("SEARCH_COIN_FILTERS", SearchCoinFilters::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<SearchCoinFilters>("SEARCH_COIN_FILTERS")
                }
            }
        )
    }
    val binding: FragmentSearchCoinFiltersBinding by viewBinding(FragmentSearchCoinFiltersBinding::bind)
    /**
     * Each adapter is created on first use through `fragmentLazy`. Here the first constructor
     * argument is resolved from Koin with `get()`.
     */
    private val countryFiltersAdapter by fragmentLazy {
        SearchFiltersCountriesAdapter(
            get(),
            onCountryClick = viewModel::onCountryClicked
        )
    }
    private val compositionFiltersAdapter by fragmentLazy {
        SearchFiltersCompositionsAdapter(onCompositionClick = viewModel::onCompositionClicked)
    }
    private val shapeFiltersAdapter by fragmentLazy {
        SearchFiltersShapesAdapter(onShapeClick = viewModel::onShapeClicked)
    }
    private val edgeFiltersAdapter by fragmentLazy { SearchFiltersEdgeAdapter(onEdgeClick = viewModel::onEdgeClicked) }
    override fun setupData() {
        super.setupData()

        // `repeatOnLifecycle(STARTED)` cancels all three collectors when the view stops and
        // restarts them on start. Each `collect` suspends, so each one needs its own `launch` or
        // the later ones would never run.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The state is destructured by position into five parts, so reordering its
                    // components would silently swap which data reaches each adapter.
                    viewModel.uiState.collect { (countries, years, compositions, shapes, edges) ->
                        countryFiltersAdapter.setItems(countries)
                        compositionFiltersAdapter.setItems(compositions)
                        shapeFiltersAdapter.setItems(shapes)
                        edgeFiltersAdapter.setItems(edges)

                        with(binding.searchCoinFiltersLayout) {
                            // The card shows only when both ends are set. From 1990 to 1990 the
                            // text is "1990", and from 1990 to 2000 it is "1990-2000".
                            yearCard.isVisible = years.from != null && years.to != null
                            yearInterval.text = if (years.from == years.to) {
                                years.from.toString()
                            } else {
                                "${years.from}-${years.to}"
                            }
                        }
                    }
                }

                launch {
                    viewModel.matchesCount.collect { matches ->
                        binding.showMatchesBtn.isEnabled = matches == null || matches > 0
                        binding.showMatchesBtn.bindText(
                            when {
                                matches == null -> TextSource.Resource(R.string.search_filters_show_matches_action)
                                matches == 0 -> TextSource.Resource(R.string.search_filters_no_matches_action)
                                else -> formattedText(
                                    R.string.search_filters_show_matches_action_format,
                                    matches
                                )
                            }
                        )
                    }
                }

                launch {
                    // `isInvisible` hides the spinner but keeps its layout space, so nearby views
                    // do not shift while matches load.
                    viewModel.isSearching.collect { isLoadingMatches ->
                        binding.searchProgress.isInvisible = !isLoadingMatches
                    }
                }
            }
        }
    }
    override fun onScreenShown() {
        pin()
    }
    override fun onScreenHidden(reason: Int) {
        unpin()
    }

    override fun registerResultListeners() {
        val countriesContract = CountriesPickerContract
        // Registered on the parent fragment manager with this fragment as lifecycle owner. Only
        // "result_ok" is acted on, and the data sits in a nested bundle stored under the same
        // "key_data_bundle" name. A missing nested bundle is ignored, and a value that is not
        // `PickedCountries` throws.
        parentFragmentManager.setFragmentResultListener(countriesContract.requestKey, this) { _, bundle ->
            val status = bundle.getString("key_status")
            if (status == "result_ok") {
                val dataBundle = bundle.getBundle("key_data_bundle")
                if (dataBundle != null) {
                    @Suppress("DEPRECATION")
                    val data = dataBundle.get("key_data_bundle")
                    if (data !is PickedCountries) {
                        throw IllegalAccessException("Wrong data type! ${countriesContract.requestKey} $data")
                    }
                    // `update` applies the copy atomically, replacing only the country selection
                    // and keeping the other filters.
                    viewModel.filters.update { it.copy(countries = data.countries) }
                }
            } else if (status == "result_cancel") {
                // A cancelled pick leaves the filters unchanged
            }
        }
        val yearContract = YearPickerContract
        // Uses the same status and nested-bundle protocol as the country listener, but expects a
        // `YearInterval` and replaces only the year interval.
        parentFragmentManager.setFragmentResultListener(yearContract.requestKey, this) { _, bundle ->
            val status = bundle.getString("key_status")
            if (status == "result_ok") {
                val dataBundle = bundle.getBundle("key_data_bundle")
                if (dataBundle != null) {
                    @Suppress("DEPRECATION")
                    val data = dataBundle.get("key_data_bundle")
                    if (data !is YearInterval) {
                        throw IllegalAccessException("Wrong data type! ${yearContract.requestKey} $data")
                    }
                    viewModel.filters.update { it.copy(yearInterval = data) }
                }
            } else if (status == "result_cancel") {
                // A cancelled pick leaves the filters unchanged
            }
        }
    }
    override fun applyWindowInsets() {
        // Only the bottom inset is applied, as padding on the bottom panel. The insets are
        // returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val barInsets = view.getRootInsets(windowInsets)
            // Bottom padding lifts the panel above the system bars.
            binding.bottomPanel.updatePadding(bottom = barInsets.bottom)
            windowInsets
        }
    }

    override fun setupViews() {
        applyWindowInsets()
        with(binding) {
            titleBarView.apply {
                setOnBackClickListener {
                    onBackPressed()
                }
                // `mainActionView` is nullable, so the reset listener is attached only when the
                // title bar provides that view.
                mainActionView?.setOnClickListener {
                    viewModel.resetFilters()
                }
            }
            with(searchCoinFiltersLayout) {
                countryBlockContainer.setOnClickListener {
                    viewModel.onCountryTitleClicked()
                }
                countriesList.apply {
                    // The flexbox layout wraps country chips onto new lines instead of using a
                    // fixed grid.
                    layoutManager = FlexboxLayoutManager(requireContext())
                    adapter = countryFiltersAdapter
                }
                yearContainer.setOnClickListener {
                    viewModel.onYearIntervalClicked()
                }
                yearIntervalRemoveIcon.setOnClickListener {
                    viewModel.resetYearInterval()
                }
                compositionsList.adapter = compositionFiltersAdapter
                shapeList.apply {
                    // The shape grid gets the screen width as its span limit, the list's start
                    // padding as vertical span padding, an 84 dp minimum item width rounded to
                    // whole pixels, and a fixed count of 4.
                    layoutManager = FlexibleGridLayoutManager(
                        requireContext(),
                        maxSpanCount = screenWidth,
                        spanVerticalPadding = paddingStart,
                        minItemWidth = 84.dp.roundToInt(),
                        fixedGridSpanCount = 4
                    )
                    adapter = shapeFiltersAdapter
                }
                edgeList.adapter = edgeFiltersAdapter
            }
            // Pressing the button just leaves the screen the same way as the back action, and it
            // is disabled when the count is 0.
            showMatchesBtn.setOnClickListener {
                onBackPressed()
            }
        }
    }

    companion object
}
