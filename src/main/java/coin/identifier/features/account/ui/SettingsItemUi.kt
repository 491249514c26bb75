package coin.identifier.features.account.ui

import app.navigation3.UiText

/** A row of the account's settings list: a section header, an option (with its shown value) or a switch. */
sealed class SettingsItemUi {

    data class HeaderItem(val text: UiText) : SettingsItemUi()

    data class OptionItem(val type: SettingsOptionType, val title: UiText = UiText.Empty) : SettingsItemUi()

    data class SwitchOption(val type: SettingsOptionType, val checked: Boolean) : SettingsItemUi()
}
