package app.country.selection

import app.requestkey.RequestKeyHolder

/** The country picker's result: the countries chosen, for the search filters screen. */
object CountryResultKey : RequestKeyHolder<SelectCountryFiltersResult>("SelectCountryFiltersResult")
