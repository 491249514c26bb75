/*
 * Both methods read the view model's current filters at call time and pass them in the route, so
 * each picker opens showing what is chosen now.
 */
package search.filters

import androidx.navigation.fragment.findNavController
import app.navigation2.applyBackTransitions
import searchroutes.SelectCountryFiltersRoute
import searchroutes.SelectYearFilterDialogRoute

/** Opens the filters screen's pickers with the filters chosen so far. */
internal object Navigator {

    fun navigateToCountryFilters(fragment: SearchCoinFiltersFragment) {
        // Only the country picker sets back transitions before navigating; the year dialog opens
        // without them.
        fragment.applyBackTransitions()
        fragment.findNavController().navigate(SelectCountryFiltersRoute(fragment.viewModel.filtersFlow.value.countries))
    }

    fun navigateToYearFilter(fragment: SearchCoinFiltersFragment) {
        val year = fragment.viewModel.filtersFlow.value.year
        // The year range goes to the dialog as its two bounds, from and to.
        fragment.findNavController().navigate(SelectYearFilterDialogRoute(year.from, year.to))
    }
}
