/*
 * Flips save media by writing the opposite of the tapped row's checked state; an option that is
 * not a SwitchOption throws ClassCastException.
 */
package account.settings

import coin.identifier.features.account.ui.SettingsItemUi

internal class SaveMediaToggleHandler(
    private val viewModel: AccountSettingsViewModel,
    private val option: SettingsItemUi
) {
    suspend fun run() {
        viewModel.userSettingsRepository.setSaveMediaEnabled(
            isEnabled = (option as SettingsItemUi.SwitchOption).checked.not()
        )
    }
}
