/*
 * Defines a serializable navigation destination for picking a currency, carrying its source and
 * the selected code.
 */
package route.currency

import kotlinx.serialization.Serializable
import app.requestkey.NavigationRoute
import coin.identifier.core.navigation.route.currency.SelectCurrencySource

@Serializable
data class SelectCurrencyRoute(
    val source: SelectCurrencySource,
    val selectedCurrencyCode: String
) : NavigationRoute
