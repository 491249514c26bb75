package currency.select

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import app.currency.repository.PreferredCurrencyRepository

import coin.identifier.core.navigation.route.currency.SelectCurrencySource

import currency.select.ListItemUi.AttentionWarning
import currency.select.ListItemUi.Item
import currency.select.ListItemUi.SortLetterHeader

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import route.currency.SelectCurrencyRoute

import app.util.mutableStateFlow

import base.BaseViewModel

class SelectCurrencyViewModel(
    savedState: SavedStateHandle,
    private val preferredCurrencyRepository: PreferredCurrencyRepository
) : BaseViewModel() {

    val searchArgs = savedState.toRoute<SelectCurrencyRoute>()

    val searchInput = savedState.mutableStateFlow(viewModelScope, "SearchCurrencyInput", "")
    val searchInputFlow = searchInput.asStateFlow()

    private val fiatItems = MutableStateFlow(listOf<CurrencyFiatItem>())

    //id == currencyCode
    val allCurrencies = MutableStateFlow(searchArgs.selectedCurrencyCode)
    val allCurrenciesFlow = allCurrencies.asStateFlow()

    /**
     * Null means no list has been built yet, which differs from an empty result. Blank input maps
     * to null so whitespace shows the full list, and the 300 ms debounce waits for a pause in
     * typing.
     */
    val currencyItems: StateFlow<List<ListItemUi>?> =
        combine(
            searchInput
                .debounce(300)
                .map { if (it.isBlank()) null else it }
                .distinctUntilChanged(),
            fiatItems,
            allCurrencies
        ) { searchText, fiatItems, allCurrencyId ->
            val searchResults = searchText?.let { s ->
                fiatItems.filter { fiatItem ->
                    //search starts with within 3 params(name, currencyId, or symbol)
                    sequenceOf(fiatItem.name, fiatItem.fiat.id, fiatItem.fiat.symbolNative)
                        .any { item -> item.startsWith(s, ignoreCase = true) }
                }
            } ?: fiatItems

            // Sort the filtered currencies
            val sortedFiatCurrencies = searchResults.sortedWith(CurrencyComparator<CurrencyFiatItem>())

            // Create the list from input
            val newList = mutableListOf<ListItemUi>()

            // If nothing was filtered out and the screen was opened from settings, show the attention card first
            if (
                sortedFiatCurrencies.size == fiatItems.size &&
                searchArgs.source == SelectCurrencySource.SETTINGS
            ) {
                // The sizes match whenever the search is blank, and also when a search matches
                // every item.
                newList.add(AttentionWarning)
            }

            // For each sorted items, add to list grouped by sorted letter
            var letter: String? = null
            // Grouping assumes CurrencyComparator puts names with the same first letter next to
            // each other; otherwise one letter would get several headers.
            sortedFiatCurrencies.forEachIndexed { _, currency ->
                val currentLetter = letter
                if (currentLetter == null || !currency.name.startsWith(currentLetter, ignoreCase = true)) {
                    // Names must be non-empty, since first() throws on an empty string. The header
                    // letter is uppercased, and the check above ignores case, so "euro" and "Euro"
                    // share one section.
                    letter = currency.name.first().uppercase()
                    (newList.lastOrNull() as? Item)?.let {
                        newList[newList.lastIndex] = Item(it.currencyCode, it.text, it.isSelected, hasDivider = false)
                    }
                    newList.add(SortLetterHeader(letter.toString()))
                }

                newList.add(
                    Item(
                        currencyCode = currency.fiat.id,
                        text = buildString {
                            append(currency.name)
                            append(" (")
                            append(currency.fiat.id)
                            // A non-breaking space keeps the code and symbol on one line, e.g.
                            // name "Euro", code "EUR" gives "Euro (EUR, <symbol>)".
                            append(",\u00A0")
                            append(currency.fiat.symbolNative)
                            append(")")
                        },
                        isSelected = allCurrencyId == currency.fiat.id,
                        hasDivider = true
                    )
                )
            }
            return@combine newList
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val isLoading = MutableStateFlow(false)
    val isLoadingFlow = isLoading.asStateFlow()

    /**
     * Filters [currencies] by the preferred currency list.
     * If the list is not in the DB yet, it is refreshed first.
     */
    fun setCurrencyFiatItems(currencies: ArrayList<CurrencyFiatItem>) {
        viewModelScope.launch {
            val preferredCurrencies = preferredCurrencyRepository
                .getPreferredCurrencyList()
                .map { it.code }
                .toSet()

            // An empty preferred set is taken to mean nothing is stored yet, so a forced refresh
            // follows.
            if (preferredCurrencies.isNotEmpty()) {
                // Preferred Currencies List is in DB
                val preferredFiatItems =
                    currencies.filter { currency -> currency.fiat.id in preferredCurrencies }
                // The order of currencies is kept here; sorting happens when the list is built.
                fiatItems.value = preferredFiatItems
            } else {
                // Preferred Currencies List is not in DB
                filterPreferredCurrencies(currencies)
            }
        }
    }

    /**
     * Refreshes the preferred currency list and filters [currencies] by it.
     * Shows an error if the refresh fails or the list is still empty.
     */
    suspend fun filterPreferredCurrencies(currencies: ArrayList<CurrencyFiatItem>) {
        isLoading.value = true

        val result = preferredCurrencyRepository.checkCurrencyRatesNeedToUpdate(true)
        result.onSuccess {
            val preferredCurrencies = preferredCurrencyRepository
                .getPreferredCurrencyList()
                .map { it.code }
                .toSet()

            // A successful refresh that still yields no codes leaves fiatItems unchanged and
            // reports an error.
            if (preferredCurrencies.isEmpty()) {
                showError(IllegalArgumentException("No preferred currency list in DB"))
            } else {
                val preferredFiatItems = currencies.filter { currency ->
                    currency.fiat.id in preferredCurrencies
                }
                fiatItems.value = preferredFiatItems
            }
        }

        result.exceptionOrNull()?.let { ex ->
            showError(ex)
        }

        // Reached after both the success and the failure result.
        isLoading.value = false
    }

    /** The picker's currencies, as the screen names them (filtered by the preferred list). */
    private var shownFiatItems: List<CurrencyFiatItem> = emptyList()

    fun setFiatItems(fiatItems: List<CurrencyFiatItem>) {
        shownFiatItems = fiatItems
        setCurrencyFiatItems(ArrayList(fiatItems))
    }

    /** Loads the list again (after a retry or the search key). */
    fun emitLoadData() = setCurrencyFiatItems(ArrayList(shownFiatItems))

    /** A tapped currency is asked about first; the answer's Change makes it the chosen one (see the screen's listener). */
    fun handleSelectedItem(item: ListItemUi.Item) {
        showDialog(CurrencyCodeItem(item.currencyCode))
    }
}
