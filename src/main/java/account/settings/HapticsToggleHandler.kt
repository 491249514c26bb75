/*
 * Flips haptics by writing the opposite of the tapped row's checked state.
 */
package account.settings

import coin.identifier.features.account.ui.SettingsItemUi

internal class HapticsToggleHandler(
    private val viewModel: AccountSettingsViewModel,
    private val option: SettingsItemUi
) {
    suspend fun run() {
        // Throws ClassCastException if option is not a SwitchOption.
        viewModel.userSettingsRepository.setHapticsEnabled(
            isEnabled = (option as SettingsItemUi.SwitchOption).checked.not()
        )
    }
}
