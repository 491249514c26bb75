/*
 * Converts a search filter country into a country list row.
 */
package app.country.selection

import search.model.k8.SearchFilterCountry

/**
 * Popular rows get a "_popular" id suffix, but selection still matches on name, not id.
 */
fun SearchFilterCountry.toItem(
    selectedCountries: Set<String>,
    popular: Boolean
): CountryListItem.Item = CountryListItem.Item(
    id = if (popular) "${id}_popular" else id,
    country = name,
    translatedName = translatedName ?: name,
    flagPositionOffset = flagPositionOffset,
    isSelected = name in selectedCountries
)
