package data.country

import filterjson.CountryFilterJson
import search.model.k8.SearchFilterCountry

fun CountryFilterJson.toCountryFilter(translations: Map<String, String>): SearchFilterCountry? {
    if (!enabled || name.isEmpty()) {
        return null
    }
    val translatedName = translations[name]
    // Years is the flag's "x,y" offset in the flag strip; a missing or non-numeric part becomes 0, e.g. "130," gives 130 to 0.
    val yearsSplit = years.split(',')

    val from = yearsSplit.getOrNull(0)?.toIntOrNull() ?: 0
    val to = yearsSplit.getOrNull(1)?.toIntOrNull() ?: 0

    return SearchFilterCountry(
        id = code,
        name = name,
        translatedName = translatedName,
        flagPositionOffset = from to to,
    )
}
