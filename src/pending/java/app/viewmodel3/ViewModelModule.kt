/*
 * Registers five view models with Koin, each built by resolving its constructor arguments through
 * get() from the Koin graph, so every argument type needs a definition in a loaded module before
 * that view model is requested.
 */
package app.viewmodel3

import app.country.selection.SelectCountryFiltersViewModel
import app.search.popular.PopularCoinsGroupViewModel
import app.search.ui.SearchCoinsViewModel
import filter.year.ui.SelectYearFilterViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import search.filters.SearchCoinFiltersViewModel

internal object ViewModelModule {
    val module: Module = module {
        viewModel { SearchCoinsViewModel(get(), get(), get(), get(), get(), get()) }
        viewModel { PopularCoinsGroupViewModel(get(), get(), get(), get()) }
        viewModel { SearchCoinFiltersViewModel(get(), get(), get(), get(), get()) }
        viewModel { SelectYearFilterViewModel(get(), get(), get()) }
        viewModel { SelectCountryFiltersViewModel(get()) }
    }
}
