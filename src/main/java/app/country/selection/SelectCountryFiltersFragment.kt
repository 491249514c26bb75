/*
 * Runs a search screen where typing filters a country list, rows toggle countries, and the search
 * key or action button applies the filter. Each text change goes to setFilterByText, and the view
 * model's countryQuery is written back into the input only when it differs. Filters states feed
 * the adapter and the empty-results text. loadViews calls initViews itself, so the inset handling
 * is set up together with the listeners.
 */
package app.country.selection

import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import coin.identifier.R
import app.country.selection.CountryListState as State
import base.BaseFragment
import app.binding2.SearchScreenBinding
import app.requestkey.NavigationRoute
import app.ui2.ScrollIdleListener
import app.ui2.lifecycleAdapterDelegate
import app.navigation2.applyForwardTransitions
import windowinsets.getInsetsOrNone
import viewext.getRootInsets
import viewext.moveCursorToEnd
import viewext.setOnEditorAction

internal class SelectCountryFiltersFragment : BaseFragment<SelectCountryFiltersViewModel>(R.layout.search_screen), KoinComponent {

    override val viewModel: SelectCountryFiltersViewModel by viewModel()
    val binding by viewBinding(SearchScreenBinding::bind)

    /**
     * The adapter is built through lifecycleAdapterDelegate with a Koin-resolved argument, and
     * every row toggle is forwarded to viewModel.toggleCountry.
     */
    private val countriesAdapter by lifecycleAdapterDelegate { CountryFilterAdapter(get(), viewModel::toggleCountry) }

    override fun observeData() {
        super.observeData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is at least STARTED, and they start again
            // from the latest values when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.countryQuery.collect { filterCountry ->
                        val old = binding.searchCountryInput.text?.toString() ?: ""
                        // The equality check stops a loop, because setText fires onTextChanged,
                        // which calls setFilterByText again. For example, if the user typed "Fra"
                        // and the query emits "Fra", the input and cursor are left untouched.
                        if (filterCountry != old) {
                            binding.searchCountryInput.setText(filterCountry)
                            binding.searchCountryInput.moveCursorToEnd()
                        }
                    }
                }
                launch {
                    // States other than Filters are skipped, so the list keeps the last Filters
                    // data it received.
                    viewModel.state.filterIsInstance<State.Filters>().collect { data ->
                        countriesAdapter.submitList(data.countryFilters)
                        // An empty filter result hides nothing else but shows the empty-results
                        // text.
                        binding.emptySearchResultsText.isVisible = data.countryFilters.isEmpty()
                    }
                }
            }
        }
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    override fun navigateTo(args: NavigationRoute) {
        // no-op
    }

    // Keeps the bottom panel above the system bars and the keyboard (inset type mask 519)
    override fun initViews() {
        val root = binding.root
        // Padding is applied once from the current root insets, so the panel is placed before any
        // insets dispatch arrives.
        val rootInsets = root.getRootInsets(typeMask = 519)
        binding.bottomPanel.updatePadding(bottom = rootInsets.bottom)
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val insets = view.getInsetsOrNone(windowInsets, 519)
            binding.bottomPanel.updatePadding(bottom = insets.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun loadViews() {
        initViews()
        binding.titleBar.setOnBackClickListener { navigateBack() }
        binding.searchCountryInput.addTextChangedListener(afterTextChanged = {}, onTextChanged = { text, _, _, _ ->
            viewModel.setFilterByText(text?.toString() ?: "")
        })
        binding.searchCountryInput.setOnEditorAction(EditorInfo.IME_ACTION_SEARCH) {
            viewModel.applyCountriesFilterAction()
        }
        binding.recyclerView.apply {
            adapter = countriesAdapter
            // When the listener's callback fires, the keyboard is hidden through the input's
            // window insets controller.
            addOnScrollListener(ScrollIdleListener {
                ViewCompat.getWindowInsetsController(binding.searchCountryInput)?.hide(WindowInsetsCompat.Type.ime())
            })
        }
        binding.actionButton.setOnClickListener { viewModel.applyCountriesFilterAction() }
    }
}
