package account.settings

internal class HapticsToggleHandler(
    private val viewModel: AccountSettingsViewModel,
    private val option: SettingsItemUi
) {
    suspend fun run() {
        viewModel.userSettingsRepository.setHapticsEnabled(
            isEnabled = (option as SettingsItemUi.SwitchOption).checked.not()
        )
    }
}
