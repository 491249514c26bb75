/*
 * Models country list rows as either section titles or selectable countries.
 */
package app.country.selection

import app.navigation3.UiText

sealed class CountryListItem {
    data class Title(val text: UiText.ResText) : CountryListItem()

    /**
     * The id can differ from country, because the mapper suffixes popular rows.
     */
    data class Item(
        val id: String,
        val country: String,
        val translatedName: String,
        val flagPositionOffset: Pair<Int, Int>,
        val isSelected: Boolean
    ) : CountryListItem()
}
