/*
 * Opens currency selection from settings, pre-selecting the preferred currency code read at click
 * time, and navigates through the view model.
 */
package account.settings

import route.currency.SelectCurrencyRoute
import coin.identifier.core.navigation.route.currency.SelectCurrencySource

internal class CurrencySelectHandler(
    private val viewModel: AccountSettingsViewModel
) {
    suspend fun run() {
        val preferredCurrency = viewModel.preferredCurrencyInteractor.getPreferredCurrency()
        val route = SelectCurrencyRoute(
            source = SelectCurrencySource.SETTINGS,
            selectedCurrencyCode = preferredCurrency.code
        )
        viewModel.navigate(route = route)
    }
}
