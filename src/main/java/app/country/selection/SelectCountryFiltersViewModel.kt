/*
 * Builds the country picker list for the search filters by combining three flows: the country list
 * loaded for the current language, the debounced search text, and the set of chosen country names.
 * The result is exposed as one list state that the screen observes. The search text and the chosen
 * set are kept in the saved state handle under fixed keys, and the chosen set is seeded from the
 * route arguments. Toggles and text changes update those flows, and apply sends the chosen set
 * back as a fragment result.
 */
package app.country.selection

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import searchroutes.SelectCountryFiltersRoute as SelectedCountriesArgs
import app.navigation2.asStateFlow
import app.navigation3.UiText
import base.BaseViewModel
import coin.identifier.R
import kotlinx.coroutines.flow.update
import navroute.SavedStateProvider
import coin.identifier.core.data.model.Lang
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import repository.LangRepository
import search.model.k8.SearchFilterCountry
import search.repository.SearchCoinsRepository

class SelectCountryFiltersViewModel(
    savedState: SavedStateHandle,
    private val searchCoinsRepository: SearchCoinsRepository,
    val langRepository: LangRepository
) : BaseViewModel() {

    /**
     * Written to a parcel as the count followed by each name, and read back in the same order into
     * a set. Equality is by set content, so the state flow treats a rebuilt container holding the
     * same names as unchanged and does not re-emit.
     */
    class SelectedCountriesContainer(val countries: Set<String>) : Parcelable {

        override fun describeContents(): Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SelectedCountriesContainer) return false
            return countries == other.countries
        }

        override fun hashCode(): Int = countries.hashCode()

        override fun toString(): String = "SelectedCountriesContainer(countries=$countries)"

        override fun writeToParcel(dest: Parcel, flags: Int) {
            countries.also { countries ->
                dest.writeInt(countries.size)
                countries.forEach {
                    dest.writeString(it)
                }
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SelectedCountriesContainer> =
                object : Parcelable.Creator<SelectedCountriesContainer> {
                    override fun createFromParcel(parcel: Parcel): SelectedCountriesContainer {
                        val size = parcel.readInt()
                        val list = List(size) {
                            parcel.readString()!!
                        }
                        return SelectedCountriesContainer(list.toSet())
                    }

                    override fun newArray(size: Int): Array<SelectedCountriesContainer?> {
                        return Array(size) {
                            null
                        }
                    }
                }
        }
    }

    /**
     * By default the top entries are picked from the given list in the fixed companion order, and
     * ids missing from that list are dropped. For example, a list without "china" yields four top
     * entries.
     */
    data class CountryFiltersContainer(
        val countries: List<SearchFilterCountry> = emptyList(),
        val topCountries: List<SearchFilterCountry> =
            SelectCountryFiltersViewModel.topCountries.mapNotNull { id -> countries.find { country -> country.id == id } }
    )

    private var job: Job? = null

    private val countryInput =
        savedState.asStateFlow(
            scope = viewModelScope,
            key = "SearchCountryInput",
            initialValue = ""
        )

    val countryQuery = countryInput.asStateFlow()

    private val selectedCountries: MutableStateFlow<SelectedCountriesContainer>

    /**
     * Property initializers and init blocks run in declaration order, so this assignment must come
     * before the state combine that reads selectedCountries. The countries in the route arguments
     * supply the initial value.
     */
    init {
        val args = SavedStateProvider.restore(
            handle = savedState,
            route = SelectedCountriesArgs::class,
            typeMap = emptyMap()
        )
        selectedCountries = savedState.asStateFlow(
            scope = viewModelScope,
            key = "SearchSelectedCountries",
            initialValue = SelectedCountriesContainer(args.countries.toSet())
        )
    }

    private val searchCountries = CountryFlowMapper(
        source = langRepository.getLangFlow(),
        viewModel = this
    )

    /**
     * Text waits 300 ms after the last keystroke and is then mapped to null if short.
     * distinctUntilChanged collapses repeats, so typing "a" then "ab" yields a single null.
     */
    private val searchQueries = countryInput.debounce(
        timeoutMillis = 300
    ).run {
        QueryFlowMapper(this)
    }.distinctUntilChanged()

    /**
     * combine emits only after every source has emitted once, so the state stays Idle until the
     * language flow delivers a country list. It is started eagerly, so work begins when the view
     * model is created.
     */
    val state = combine(
        searchCountries,
        searchQueries,
        selectedCountries
    ) { countriesContainer, query, selectedCountriesContainer ->
        val selectedCountries = selectedCountriesContainer.countries
        val searchFilterCountries = countriesContainer.countries
        // Matches against the translated name, falling back to the plain name, ignoring case. A
        // null query keeps the full list.
        val filteredSearchFilterCountries = query?.let {
            searchFilterCountries.filter { country ->
                val countryName = country.translatedName ?: country.name
                countryName.contains(it, ignoreCase = true)
            }
        } ?: searchFilterCountries
        buildList {
            // The top countries section is only shown while the query does not narrow the list
            if (query.isNullOrBlank() || filteredSearchFilterCountries.size == searchFilterCountries.size) {
                add(CountryListItem.Title(UiText.ResText(R.string.sc_Top_Countries)))
                addAll(
                    countriesContainer.topCountries.map { it.toItem(selectedCountries, true) }
                )
                add(CountryListItem.Title(UiText.ResText(R.string.sc_Other)))
            }
            // The full or filtered list also contains the top countries, so while the top section
            // is shown they appear twice.
            addAll(
                filteredSearchFilterCountries.map { it.toItem(selectedCountries, false) }
            )
        }.let {
            CountryListState.Filters(it) as CountryListState
        }
    }.stateIn(
        scope = viewModelScope,
        initialValue = CountryListState.Idle,
        started = SharingStarted.Eagerly
    )

    /** A country row's check box: [country] (its name) is chosen or dropped. */
    fun toggleCountry(country: String, selected: Boolean) {
        // Adding a name already present or removing one that is absent produces an equal
        // container, so nothing is re-emitted.
        selectedCountries.update { container ->
            SelectedCountriesContainer(if (selected) container.countries + country else container.countries - country)
        }
    }

    /** The search field's text: the list narrows to the countries whose name holds it. */
    fun setFilterByText(text: String) {
        countryInput.value = text
    }

    /** Apply: the chosen countries go back to the search filters screen. */
    fun applyCountriesFilterAction() {
        // The list order follows the set's iteration order.
        setFragmentResult(CountryResultKey, SelectCountryFiltersResult(selectedCountries.value.countries.toList()))
    }

    companion object {
        /**
         * Compared against SearchFilterCountry.id when building the top section.
         */
        private val topCountries = listOf(
            "usa",
            "france",
            "germany",
            "united_kingdom",
            "china"
        )

    }

    // Loads the country list for every language emitted by the source
    private class CountryFlowMapper(
        private val source: SharedFlow<Lang>,
        private val viewModel: SelectCountryFiltersViewModel
    ) : Flow<CountryFiltersContainer> {

        private class CountryFlowEmitter(
            private val collector: FlowCollector<CountryFiltersContainer>,
            private val viewModel: SelectCountryFiltersViewModel
        ) : FlowCollector<Lang> {
            /**
             * Each language value triggers a repository fetch, and the container is emitted
             * downstream. The next language is handled only after this suspend call returns.
             */
            override suspend fun emit(value: Lang) {
                viewModel.searchCoinsRepository
                    .getFilterCountries(value).run {
                        CountryFiltersContainer(this)
                    }.also {
                        collector.emit(it)
                    }
            }

        }

        override suspend fun collect(collector: FlowCollector<CountryFiltersContainer>) {
            source.collect(
                CountryFlowEmitter(
                    collector = collector,
                    viewModel = viewModel
                )
            )
        }
    }

    // Blank queries and queries of two characters or fewer are emitted as null
    private class QueryFlowMapper(
        private val source: Flow<String>
    ) : Flow<String?> {

        private class QueryFlowEmitter(
            private val collector: FlowCollector<String?>,
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                val filteredValue =
                    value.takeUnless { it.isBlank() || it.length <= 2 }
                collector.emit(filteredValue)
            }

        }

        override suspend fun collect(collector: FlowCollector<String?>) {
            source.collect(
                QueryFlowEmitter(collector = collector)
            )
        }
    }

}
