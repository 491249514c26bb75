package data.country

import coin.identifier.core.data.model.Lang
import search.model.k8.SearchFilterCountry

/** The countries the search can be filtered by, named in [Lang]. */
interface CountryFilterSource {
    suspend fun loadCountryFilters(lang: Lang): ProcessingResult<List<SearchFilterCountry?>?>
}

/** A load's outcome: its data, or the error it ended with. */
sealed class ProcessingResult<out T> {
    data class Data<T>(val data: T) : ProcessingResult<T>()
    data class Error(val error: Throwable) : ProcessingResult<Nothing>()
}
