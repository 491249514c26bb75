/*
 * Saves the chosen unit system to the user settings repository.
 */
package account.settings

import coin.identifier.core.data.model.UnitSystem

internal suspend fun selectUnitSystemCoroutine(
    viewModel: AccountSettingsViewModel,
    unitSystem: UnitSystem,
) {
    viewModel.userSettingsRepository.setUnitSystem(unitSystem)
}
