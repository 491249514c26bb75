/*
 * Shows a searchable currency picker and keeps the screen in sync with SelectCurrencyViewModel in
 * both directions. Typed text goes into viewModel.searchInput. Collectors started in observeData
 * read the view model's flows and update the search field, the list, the loading overlay and the
 * bottom submit panel. A tap on a list row is passed to handleSelectedItem. A positive result from
 * the confirm dialog writes allCurrencies directly. The submit button sends allCurrencies.value
 * back as a fragment result, under a key chosen by the screen's source.
 */
package currency.select

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import coin.identifier.core.navigation.route.currency.SelectCurrencySource
import coin.identifier.features.currency.ui.CurrencyFiatUi
import adapter.CurrencyListAdapter as SelectCurrencyAdapter
import adapter.StickyHeaderDecoration
import coin.identifier.features.currency.ui.databinding.FragmentSelectCurrencyBinding
import viewext.getRootInsets
import viewext.moveCursorToEnd
import viewext.setOnEditorAction
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.ui2.ScrollIdleListener
import app.ui2.lifecycleAdapterDelegate
import navigation.DialogResultType
import app.navigation2.applyForwardTransitions
import navigation.listenForResultAction
import app.navigation2.listenForResultCallback
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.ResultRequestKey
import app.requestkey.NavigationRoute

class SelectCurrencyFragment :
    BaseFragment<SelectCurrencyViewModel>(R.layout.currency_search_screen) {

    /**
     * The view model is resolved through Koin's viewModel delegate.
     */
    override val viewModel: SelectCurrencyViewModel by viewModel()

    private val binding by viewBinding(FragmentSelectCurrencyBinding::bind)

    /**
     * The adapter is created through lifecycleAdapterDelegate, and every row click is forwarded to
     * viewModel.handleSelectedItem.
     */
    private val countriesAdapter by lifecycleAdapterDelegate(
        adapterFactory = { SelectCurrencyAdapter(viewModel::handleSelectedItem) }
    )

    override fun observeData() {
        super.observeData()

        // repeatOnLifecycle runs these collectors only while the view is at least STARTED. It
        // cancels them when the view drops below that state and starts them again on return, so
        // views are not updated while the screen is stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.searchInputFlow.collect {
                        with(binding.searchCountryInput) {
                            // setText would fire onTextChanged and write searchInput again, so the
                            // text is set only when it differs from the field's current text (null
                            // counts as ""). This prevents a feedback loop and stops the cursor
                            // from jumping while the user types.
                            if (it != (text?.toString() ?: "")) {
                                setText(it)
                                moveCursorToEnd()
                            }
                        }
                    }
                }

                launch {
                    // Null emissions are skipped, so the list and the empty-results text change
                    // only when a real list arrives. An empty list shows the empty-results text.
                    viewModel.currencyItems.filterNotNull().collect { items ->
                        with(binding) {
                            countriesAdapter.submitList(items)
                            emptySearchResultsText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                        }
                    }
                }

                launch {
                    viewModel.allCurrenciesFlow.collect { newCode ->
                        with(binding) {
                            // The panel appears only when the current code differs from the code
                            // the screen was opened with. For example, opened with "USD", picking
                            // "EUR" shows the panel, sets the list's bottom padding to 0 and fills
                            // the button text with EUR. Picking "USD" again hides the panel and
                            // gives the list the root's bottom inset instead.
                            if (newCode != viewModel.searchArgs.selectedCurrencyCode) {
                                bottomPanel.visibility = View.VISIBLE
                                currencyList.setPadding(
                                    currencyList.paddingLeft,
                                    currencyList.paddingTop,
                                    currencyList.paddingRight,
                                    0
                                )
                                submitButton.text = getString(R.string.currency_pattern_choose, newCode)
                            } else {
                                bottomPanel.visibility = View.GONE
                                currencyList.setPadding(
                                    currencyList.paddingLeft,
                                    currencyList.paddingTop,
                                    currencyList.paddingRight,
                                    currencyList.getRootInsets().bottom
                                )
                            }
                        }
                    }
                }

                launch {
                    viewModel.isLoadingFlow.collect {
                        binding.includedLayout.root.visibility = if (it) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    override fun setupComponents() {
        applyForwardTransitions()
    }

    /**
     * Routes passed here are ignored by this screen.
     */
    override fun navigateTo(route: NavigationRoute) {}

    override fun setupListeners() {
        listenForResultAction(
            requestKey = ChooseNewCurrencyAlert.INSTANCE,
            callback = {
                with(it) {
                    // Only a positive click applies. Its payload is treated as the new currency
                    // code and written to allCurrencies, which drives the panel collector above.
                    if (type == DialogResultType.ON_POSITIVE_CLICKED) {
                        viewModel.allCurrencies.value = payload as String
                    }
                }
            })

        // A result under this key triggers a fresh data load.
        listenForResultCallback(ResultRequestKey.instance) { viewModel.emitLoadData() }
    }

    override fun initViews() {
        val root = binding.root
        // The padding is set once from the current insets, and the listener below updates it
        // whenever the insets change.
        val rootInsets = root.getRootInsets(typeMask = 519)
        binding.bottomPanel.setPadding(
            binding.bottomPanel.paddingLeft,
            binding.bottomPanel.paddingTop,
            binding.bottomPanel.paddingRight,
            rootInsets.bottom
        )
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
            val insets = view.getRootInsets(windowInsets, 519)
            binding.bottomPanel.setPadding(
                binding.bottomPanel.paddingLeft,
                binding.bottomPanel.paddingTop,
                binding.bottomPanel.paddingRight,
                insets.bottom
            )
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    override fun loadViews() {
        initViews()

        with(binding) {
            // The title depends on where the screen was opened from. The when covers both sources.
            when (viewModel.searchArgs.source) {
                SelectCurrencySource.SETTINGS -> titleBar.setTitle(R.string.currency_selectCurrency_defaultCurrencyTitle)
                SelectCurrencySource.USER_DATA -> titleBar.setTitle(R.string.currency_selectCurrency_title)
            }

            titleBar.setOnBackClickListener {
                navigateBack()
            }

            searchCountryInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    //not used
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Every text change is written to searchInput, with null stored as "".
                    viewModel.searchInput.value = s?.toString() ?: ""
                }

                override fun afterTextChanged(s: Editable?) {
                    //not used
                }
            })

            // The keyboard's search action starts a data load.
            searchCountryInput.setOnEditorAction(EditorInfo.IME_ACTION_SEARCH) { viewModel.emitLoadData() }
            currencyList.run {
                adapter = countriesAdapter
                addOnScrollListener(ScrollIdleListener({ searchCountryInput.clearFocus() }))
                // The sticky headers are drawn from the same adapter as the rows, so headers stay
                // aligned with the current list.
                addItemDecoration(StickyHeaderDecoration(countriesAdapter))
            }

            submitButton.setOnClickListener {
                // Each opener hears the code under its own key: the coin's form (USER_DATA) or the account's settings.
                viewModel.setFragmentResult(if (viewModel.searchArgs.source == SelectCurrencySource.USER_DATA) currency.CurrencyResult else units.CurrencyResultKey, viewModel.allCurrencies.value)
            }

            // One item is built for each CurrencyFiatUi entry, in declaration order. The display
            // name is resolved here through getString, which needs the fragment's context.
            viewModel.setFiatItems(
                fiatItems = CurrencyFiatUi.entries.map { item ->
                    CurrencyFiatItem(
                        fiat = item,
                        name = getString(item.nameRes)
                    )
                }
            )
        }
    }
}
