/*
 * Shows a searchable list of countries that the user can tick as search filters, driven by
 * SelectCountryFiltersViewModel. The view model is built through Koin from the country selection
 * passed in the arguments. While the view is started, two collectors run. One copies the view
 * model's search query into the input. The other hands each Content state's countries to the
 * adapter. Typing, list clicks and the apply button flow back into the view model, so it holds all
 * of the screen's state.
 */
package coin.identifier.features.search.ui.filters.country

import android.os.Build
import android.os.Parcelable
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.doOnTextChanged
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.R
import coin.identifier.features.search.ui.databinding.FragmentSelectCountryFiltersBinding
import viewext.moveCursorToEnd
import viewext.setOnEditorAction
import viewext.getRootInsets
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import recycler.ScrollActionListener
import recycler.viewLifecycleLazy
import utils.hideKeyboard
import utils.navigateBack

class SelectCountryFiltersFragment :
    BaseFragment<SelectCountryFiltersViewModel>(R.layout.fragment_select_country_filters),
    KoinComponent {

    override val viewModel: SelectCountryFiltersViewModel by viewModel {
        val bundle = requireArguments()
        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // deprecated untyped call.
        val selectedCountries: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable("SELECTED_COUNTRIES", Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable("SELECTED_COUNTRIES")
        }
        // Throws IllegalArgumentException on first viewModel access if the arguments lack
        // SELECTED_COUNTRIES.
        parametersOf(requireNotNull(selectedCountries))
    }

    private val countriesAdapter by viewLifecycleLazy {
        // get() resolves the adapter's first dependency from Koin; row clicks go straight to the
        // view model.
        SelectCountryFiltersAdapter(get(), viewModel::onCountryClick)
    }

    private val binding by viewBinding(FragmentSelectCountryFiltersBinding::bind)

    override fun setupData() {
        super.setupData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restart when it
            // returns, so no view is touched while stopped.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.searchQuery.collect(SearchQueryCollector(this@SelectCountryFiltersFragment))
                }
                launch {
                    // Non-Content states are skipped, so the list keeps showing the last content
                    // received.
                    viewModel.state
                        .filterIsInstance<SelectCountryFiltersState.Content>()
                        .collect(ResultsCollector(this@SelectCountryFiltersFragment))
                }
            }
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun handleEvent(value: Int) {}

    override fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets)
            // Pads only the bottom panel so the apply button clears the bottom system inset; the
            // insets are returned unconsumed.
            binding.bottomPanel.updatePadding(bottom = insets.bottom)
            windowInsets
        }
    }

    override fun setupViews() {
        setupWindowInsets()
        binding.titleBarView.setOnBackClickListener {
            requireActivity().onBackPressed()
        }
        // Fires for programmatic setText too, so SearchQueryCollector's equality check is what
        // stops an echo loop between input and view model.
        binding.searchCountryInput.doOnTextChanged { text, _, _, _ ->
            val query = text?.toString().orEmpty()
            viewModel.onSearchQueryChanged(query)
        }
        // The query is already sent on every change, so the search key only dismisses the
        // keyboard.
        binding.searchCountryInput.setOnEditorAction(EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(this)
        }
        binding.countriesList.apply {
            adapter = countriesAdapter
            // Any list scroll dismisses the keyboard.
            addOnScrollListener(ScrollActionListener { hideKeyboard() })
        }
        binding.applyFiltersBtn.setOnClickListener {
            viewModel.saveSelectedCountries()
        }
    }

    // Updates the input only when the query differs from what is already typed,
    // so user input is not overwritten while typing.
    private class SearchQueryCollector(
        private val fragment: SelectCountryFiltersFragment
    ) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val currentInput = fragment.binding.searchCountryInput.text?.toString().orEmpty()
            if (value != currentInput) {
                fragment.binding.searchCountryInput.setText(value)
                // After a replaced query, the cursor goes to the end so typing continues after the
                // text.
                fragment.binding.searchCountryInput.moveCursorToEnd()
            }
        }
    }

    /**
     * Pushes each Content state's country list into the adapter and toggles the empty-results
     * text.
     */
    private class ResultsCollector(
        private val fragment: SelectCountryFiltersFragment
    ) : FlowCollector<SelectCountryFiltersState.Content> {
        override suspend fun emit(value: SelectCountryFiltersState.Content) {
            fragment.countriesAdapter.submitList(value.countries)
            // For example, a query matching no country gives an empty list, which shows the
            // empty-results message.
            fragment.binding.emptySearchResultsText.isVisible = value.countries.isEmpty()
        }
    }

    companion object
}
