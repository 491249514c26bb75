/*
 * Describes a country option for the search filter, with an optional translated name.
 */
package search.model.k8

data class SearchFilterCountry(
    val id: String,
    val name: String,
    val translatedName: String?,
    val flagPositionOffset: Pair<Int, Int>,
)
