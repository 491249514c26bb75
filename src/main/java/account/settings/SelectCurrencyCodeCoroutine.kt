/*
 * Saves the chosen currency code as preferred, then shows a message that includes that code.
 */
package account.settings

import app.navigation2.UiTextResolver
import coin.identifier.R

internal suspend fun selectCurrencyCodeCoroutine(
    viewModel: AccountSettingsViewModel,
    currencyCode: String,
) {
    viewModel.preferredCurrencyInteractor.setPreferredCurrency(currencyCode)

    val message = UiTextResolver.resWithArgs(R.string.message_currency_preference_changed, currencyCode)
    viewModel.showMessage(message)
}
