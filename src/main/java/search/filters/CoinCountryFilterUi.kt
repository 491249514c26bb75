/*
 * One country filter entry: its name, translated name and optional flag offset.
 */
package search.filters

data class CoinCountryFilterUi(
    val name: String,
    val translatedName: String,
    val flagPositionOffset: Pair<Int, Int>?,
)
