/*
 * Holds the coin status board's display totals, defaulting to zeros, empty text and the default
 * currency.
 */
package app.coins.status

import app.navigation3.UiText
import billing.model.PreferredCurrency

data class CoinsStatusBoardDataUi(
    val totalCoinsCount: Int = 0,
    val totalAvgPrice: UiText = UiText.Empty,
    val totalCountriesCount: Int = 0,
    val currencyCode: String = PreferredCurrency.DEFAULT.code,
)
